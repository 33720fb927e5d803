/*
 * Callback that receives a parent view and the tapped tag view.
 */
package me.galnomex.listener;

import android.view.View;

public abstract interface VideoTagListener {

	public abstract void onTagClick(View parent, View view);
}
