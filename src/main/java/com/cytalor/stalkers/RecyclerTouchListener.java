/*
 * Turns single taps on RecyclerView rows into OnItemClickListener callbacks with the tapped child
 * view and its adapter position. Touches over a child are passed to a GestureDetector whose
 * onSingleTapUp returns true, so a click fires only on the event that completes a single tap.
 * onInterceptTouchEvent always returns false, so the RecyclerView keeps handling scrolling itself.
 */
package com.cytalor.stalkers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
	GestureDetector gestureDetector;
	private OnItemClickListener listener;

	public RecyclerTouchListener(Context context, OnItemClickListener listener) {
		this.listener = listener;

		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						return true;
					}

				});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		View child = rv.findChildViewUnder(e.getX(), e.getY());

		// Report a click only for a single tap on a child view
		if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
			// getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) while adapter data
			// is changing.
			listener.onItemClick(child, rv.getChildAdapterPosition(child));
		}
		

		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {

	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}
