/*
 * Shows Stalker records in a RecyclerView, one numbered row per record using the grid_list_new
 * layout. The constructor stores the same list as both stalkers and allStalkers, so as constructed
 * the item count and the bound data come from one list. Each row is labelled with its 1-based
 * position. A non-stranger row shows the note and a bundled image, and a stranger row shows the
 * name and a Glide-loaded picture.
 */
package com.cytalor.stalkers;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.whoviewedmyprofile.facebook.R;

import java.util.ArrayList;

public class StalkersAdapter extends RecyclerView.Adapter<StalkersAdapter.StalkerViewHolder> {
	
	ArrayList<Stalker> stalkers = new ArrayList<Stalker>();
	private ArrayList<Stalker> allStalkers;
	Context context;
	AppPreferences prefs;
	Activity activity;
	String searchText = "";
	LayoutInflater inflater;

	public StalkersAdapter(Activity activity, ArrayList<Stalker> stalkers) {
		super();
		this.allStalkers = stalkers;
		this.context = activity;
		prefs = new AppPreferences(context);
		this.stalkers = stalkers;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public StalkerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.grid_list_new, parent, false);
		Utils.applyFontRecursively(context, view);
		return new StalkerViewHolder(view);
	}

	@Override
	public void onBindViewHolder(StalkerViewHolder holder, int position) {
		

		// Skips binding when position is past the end of stalkers. The row then keeps whatever a
		// recycled view last showed.
		if (stalkers.size() > 0 && position < stalkers.size()) {
			// Rows are numbered from 1, so position 0 shows "1. " before its text.
			int indexPosition = position + 1;

			// Known users show a bundled image, strangers load their picture from its URL
			if (!stalkers.get(position).isStranger()) {
				System.out.println("Adapter gone in if stranger names: "
						+ indexPosition + ". "
						+ stalkers.get(position).getName());
				// Non-stranger rows show the note, not the name, next to the drawable from
				// imageResId.
				holder.nameText.setText(indexPosition + ". " + stalkers.get(position).getNote());
				holder.avatarImage.setImageResource(stalkers.get(position)
						.getImageResId());
			} else {
				holder.nameText.setText(indexPosition + ". "
						+ stalkers.get(position).getName());
				System.out.println("Adapter stranger names: " + indexPosition
						+ ". " + stalkers.get(position).getName());
				// Glide.with(activity) ties the request to the activity's lifecycle. round_bg_user
				// shows until the picture arrives.
				Glide.with(activity)
						.load(stalkers.get(position).getPictureUrl())
						.placeholder(R.drawable.round_bg_user)
						.into(holder.avatarImage);
			}
		}
	}

	public class StalkerViewHolder extends RecyclerView.ViewHolder {
		TextView nameText;
		ImageView avatarImage;

		public StalkerViewHolder(View circleView) {
			super(circleView);

			nameText = (TextView) circleView.findViewById(R.id.textview_name);

			avatarImage = (ImageView) circleView.findViewById(R.id.imageview1);
		}
	}

	@Override
	public int getItemCount() {
		return allStalkers.size();
	}
}
