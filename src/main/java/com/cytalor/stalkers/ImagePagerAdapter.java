/*
 * Supplies one pager page per image URL, each a zoomable image with an optional tip text.
 * imageUrls and tipTexts are parallel lists read at the same position, so tipTexts needs at least
 * as many entries as imageUrls. instantiateItem inflates a layout with a tip section and a plain
 * section and makes both image views square to the screen width. It then starts an asynchronous
 * Glide bitmap load into one view and picks the visible section from the tip text. destroyItem
 * removes the view that instantiateItem returned, and isViewFromObject matches that view by
 * identity.
 */
package com.cytalor.stalkers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.cytalor.stalkers.model.GetTips;
import com.whoviewedmyprofile.facebook.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

	Activity activity;
	ArrayList<String> imageUrls;
	ArrayList<String> tipTexts;
	LayoutInflater inflater;
	GetTips tips=new GetTips();
	/**
	 * Both lists are stored by reference, not copied. getCount reads imageUrls.size() on every
	 * call.
	 */
	public ImagePagerAdapter(Activity activity, ArrayList<String> imageUrls,
			ArrayList<String> tipTexts) {
		this.activity = activity;
		this.imageUrls = imageUrls;

		this.tipTexts=tipTexts;
	}



	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the inflated page view itself as the page
		// key.
		return view == object;
	}

	@Override
	public int getCount() {
		Log.e("MYDEMO", "images" + imageUrls.size());
		return imageUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.single_view_in_pager,
				container, false);
		final SubsamplingScaleImageView imageWithTips = (SubsamplingScaleImageView) itemView
				.findViewById(R.id.imageView);
		final SubsamplingScaleImageView imageWithoutTips = (SubsamplingScaleImageView) itemView
				.findViewById(R.id.imageView1);
		final TextView textView=(TextView)itemView.findViewById(R.id.image_tips);
		final LinearLayout withTips=(LinearLayout)itemView.findViewById(R.id.withtips);
		final LinearLayout withoutTips=(LinearLayout)itemView.findViewById(R.id.withouttips);
		
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		// Subtracting 10 pixels leaves a small margin. For example, a 1080-pixel-wide screen gives
		// 1070, which becomes the height of both image views, so each is about as tall as the page
		// is wide.
		int screenWidth = displayMetrics.widthPixels - 10;
		System.out.println("size " + screenWidth);
		imageWithTips.getLayoutParams().height = screenWidth;
		imageWithTips.requestLayout();
		imageWithoutTips.getLayoutParams().height = screenWidth;
		imageWithoutTips.requestLayout();
		
        // Pinch zoom on both views is limited to between 0.8x and 3x.
        imageWithTips.setMinScale(0.8f);
        imageWithTips.setMaxScale(3.0f);
        imageWithoutTips.setMinScale(0.8f);
        imageWithoutTips.setMaxScale(3.0f);
		// Pages without a tip use the second image view, pages with a tip the first
		if(tipTexts.get(position).equals(""))
		{
			// asBitmap with a SimpleTarget delivers a decoded Bitmap. The Bitmap is passed to
			// SubsamplingScaleImageView through ImageSource.bitmap, because that view is filled by
			// setImage, not loaded as a plain ImageView target.
			Glide.with(activity).load(imageUrls.get(position)).asBitmap()
			.into(new SimpleTarget<Bitmap>() {

				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					imageWithoutTips.setImage(ImageSource.bitmap(resource));
					
				}
			});
			
			withTips.setVisibility(View.GONE);
			withoutTips.setVisibility(View.VISIBLE);
			Log.e("My_Visibility", "without "+imageUrls.get(position));
		}
		else
		{
			withTips.setVisibility(View.VISIBLE);
			withoutTips.setVisibility(View.GONE);
			Glide.with(activity).load(imageUrls.get(position)).asBitmap()
			.into(new SimpleTarget<Bitmap>() {

				@Override
				public void onResourceReady(Bitmap resource, 
						GlideAnimation<? super Bitmap> glideAnimation) {
					imageWithTips.setImage(ImageSource.bitmap(resource));
					
					
				}
			});
			// The tip text is set at once, while the image arrives later in onResourceReady, so
			// the text can appear before its picture.
			textView.setText(tipTexts.get(position));
			
			Log.e("My_Visibility", "with"+tipTexts.size());
		}
		// This check runs after the tip branch, so it overrides either choice. An empty URL hides
		// both sections and leaves the page blank.
		if(imageUrls.get(position).equals(""))
		{
			withTips.setVisibility(View.GONE);
			withoutTips.setVisibility(View.GONE);
			Log.e("My_Visibility", "Both");
		}
       
		
		// The page has to be attached to the container inside instantiateItem before its view is
		// returned as the key.
		container.addView(itemView);

		// Runs on the whole page tree after it is attached, setting the font on each text view.
		Utils.applyFontRecursively(
				activity, itemView);
		return itemView;
	}

	

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the View that instantiateItem returned for this position.
		container.removeView((View) object);

	}

}
