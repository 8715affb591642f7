/*
 * Binds AppInfo records to RecyclerView rows built from the listsmore layout. Each bind sets the
 * app name and rating text, attaches a click listener that starts a view intent for the app id,
 * and starts a Glide load for the icon. The icon address is a string resource prefix joined to the
 * record's image path.
 */
package com.cytalor.stalkers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.whoviewedmyprofile.facebook.R;

import java.util.ArrayList;

/**
 * Lists other apps with their name, rating and icon. Tapping a row opens its store page.
 */
public class MoreAppsAdapter extends
		RecyclerView.Adapter<MoreAppsAdapter.MoreAppsViewHolder> {
	/**
	 * The empty list is replaced by the constructor argument, which is kept by reference. A null
	 * argument makes getItemCount throw.
	 */
	ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
	Context context;

	public MoreAppsAdapter(Context context, ArrayList<AppInfo> apps) {
		this.apps = apps;
		this.context = context;
	}

	/**
	 * Looks up the row's views once per inflated row, so later binds of a recycled row reuse them.
	 */
	public class MoreAppsViewHolder extends RecyclerView.ViewHolder {
		public TextView nameText;
		public TextView ratingText;
		public ImageView starIcon;
		public ImageView iconImage;
		public RelativeLayout itemContainer;

		public MoreAppsViewHolder(View itemView) {
			super(itemView);

			nameText = (TextView) itemView.findViewById(R.id.moreapp_textscreen);
			ratingText = (TextView) itemView.findViewById(R.id.moreapp_text_app_version);
			starIcon = (ImageView) itemView
					.findViewById(R.id.kodiapp_maintext_center_star);
			iconImage = (ImageView) itemView
					.findViewById(R.id.moreapp_imagescreen);
			itemContainer = (RelativeLayout) itemView.findViewById(R.id.moreapp_imagescreen_relative);

		}
	}

	@Override
	public MoreAppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context)
				.inflate(R.layout.listsmore, parent, false);
		MoreAppsViewHolder holder = new MoreAppsViewHolder(view);

		// Fonts are applied only when a row is created. Recycled rows keep them.
		Utils.applyFontRecursively(
				context, view);
		return holder;
	}

	@Override
	public void onBindViewHolder(MoreAppsViewHolder holder, final int position) {
		System.out.println("app name "+apps.get(position).getAppName());
		System.out.println("app Version "+apps.get(position).getRating());
		holder.nameText.setText(apps.get(position).getAppName());
		holder.ratingText.setText(apps.get(position).getRating());
		// Opens the app's store page
		holder.itemContainer.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id="
						+ apps.get(position).getAppId()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				context.startActivity(intent);
				System.out.println("app name "+apps.get(position).getAppId());
				
				
			}
			
		});
			
		Log.e("image", "URL image"+apps.get(position).getImageUrl());

		// The bundled app icon shows until the load finishes. skipMemoryCache together with
		// DiskCacheStrategy.NONE means every bind fetches the image again, with nothing reused
		// from a cache.
		Glide.with(context)
				.load(context.getResources().getString(R.string.more_app_image_url)
						+ apps.get(position).getImageUrl())
				.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
				.placeholder(R.drawable.app_icon).into(holder.iconImage);

	
	}

	@Override
	public int getItemCount() {
		
		return apps.size();
	}

}
