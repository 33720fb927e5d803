/*
 * Adapter contract that supplies an icon resource id for each index and the item count.
 */
package me.galnomex.pagerIndicator;

public interface IconPagerAdapter {

	int getIconResId(int index);

	int getCount();
}
