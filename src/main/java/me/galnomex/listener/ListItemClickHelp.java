package me.galnomex.listener;

import android.view.View;

public abstract interface ListItemClickHelp {
	/**
	 * Receives two views and two ints describing the clicked list item.
	 */
	public abstract void onClick(View paramView1, View paramView2, int paramInt1, int paramInt2);
}
