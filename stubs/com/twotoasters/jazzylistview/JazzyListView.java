package com.twotoasters.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Small replacement for the JazzyListView library, which is not served here: a ListView that
 * animates each row as it comes into view with the effect set (0 none, 1 fade, 2 slide in from
 * the side, 3 grow).
 */
public class JazzyListView extends ListView implements AbsListView.OnScrollListener {
	private int effect;
	private int firstShown = -1;
	private int lastShown = -1;

	public JazzyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A scroll listener set later replaces this one and stops the animations; the library
		// chains such a listener instead.
		setOnScrollListener(this);
	}

	public void setTransitionEffect(int effect) {
		this.effect = effect;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
		for (int i = 0; i < visibleCount; i++) {
			int position = first + i;
			if (position < firstShown || position > lastShown) {
				animateRow(getChildAt(i));
			}
		}
		firstShown = visibleCount > 0 ? first : -1;
		lastShown = visibleCount > 0 ? first + visibleCount - 1 : -1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private void animateRow(View row) {
		Animation animation;
		switch (effect) {
		case 1:
			animation = new AlphaAnimation(0f, 1f);
			break;
		case 2:
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
					Animation.RELATIVE_TO_SELF, 0f, 0, 0, 0, 0);
			break;
		case 3:
			animation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			break;
		// Any other number, including the library's many other effects, leaves rows unanimated.
		default:
			return;
		}
		animation.setDuration(300);
		row.startAnimation(animation);
	}
}
