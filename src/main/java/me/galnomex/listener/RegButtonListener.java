/*
 * Single callback that receives the clicked view for a registration button.
 */
package me.galnomex.listener;

import android.view.View;

public abstract interface RegButtonListener {

	public void onClickReg(View v);
}
