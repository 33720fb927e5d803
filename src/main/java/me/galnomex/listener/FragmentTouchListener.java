/*
 * Callback that receives two views and a flag saying whether touch is active.
 */
package me.galnomex.listener;

import android.view.View;

public interface FragmentTouchListener {

	public void onFragmentTouch(View fragment, View instance, boolean touch);
}
