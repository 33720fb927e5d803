/*
 * Item click callback that passes the clicked view, its parent, the row position and the view id.
 */
package me.galnomex.listener;

import android.view.View;

public abstract interface ListItemClickHelp {
	public abstract void onClick(View view, View parent, int position, int viewId);
}
