/*
 * ViewPager-bound indicator that handles page changes itself, can start at a given position,
 * refreshes after data changes and forwards page events to another listener.
 */
package me.galnomex.pagerIndicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	
	void setViewPager(ViewPager view);

	void setViewPager(ViewPager view, int initialPosition);

	void notifyDataSetChanged();

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
