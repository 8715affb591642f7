/*
 * Feeds a list widget a numbered list of Tip names using the tip_item layout. getView inflates a
 * row once and caches its two TextViews in a TipViewHolder stored as the view's tag. When a row is
 * recycled, the TextViews come back from that tag, and getView sets the tip name and its 1-based
 * number.
 */
package com.cytalor.stalkers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.whoviewedmyprofile.facebook.R;

import java.util.ArrayList;

class TipsAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Activity activity;

	ArrayList<Tip> tips;

	public TipsAdapter(Activity activity, ArrayList<Tip> tips) {
		super();
		this.inflater = activity.getLayoutInflater();
		this.activity = activity;
		this.tips = tips;
	}

	@Override
	public int getCount() {
		return tips.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Tip.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TipViewHolder holder = null;
		if (convertView == null) {
			// Inflating with a null parent drops the layout params declared on the layout's root
			// element.
			convertView = inflater.inflate(R.layout.tip_item, null);

			holder = new TipViewHolder();
			holder.tipText = (TextView) convertView.findViewById(R.id.text);
			holder.numberText = (TextView) convertView
					.findViewById(R.id.number);
			convertView.setTag(holder);
		} else {
			holder = (TipViewHolder) convertView.getTag();

		}
		holder.tipText.setText(tips.get(position).getName());
		// Numbers are 1-based: position 0 shows "1".
		holder.numberText.setText("" + (position+1));
		// The font is applied on every call, including for recycled rows.
		Utils.applyFontRecursively(activity, convertView);
		return convertView;
	}

	class TipViewHolder {
		TextView tipText;
		TextView numberText;
	}

}
