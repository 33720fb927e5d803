/*
 * Typed item click callback that delivers the clicked view and its data item.
 */
package me.galnomex.listener;

import android.view.View;

public abstract interface OnRecyclerViewItemClickListener<T> {
	public abstract void onItemClick(View view, T item);
}
