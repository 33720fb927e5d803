/*
 * Player gesture guide that closes on the first touch of its root view. Outside-touch cancelling
 * is turned off, so this root listener is how a tap closes it.
 */
package me.galnomex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import me.galnomex.R;

/**
 * 视频手势引导
 * 
 * 
 */
public class VideoGestureDialog extends Dialog {

	public VideoGestureDialog(Context context, int theme) {
		super(context, theme);
		initDialog();
	}

	private void initDialog() {
		setContentView(R.layout.dialog_player_guide);
		View rootView = findViewById(R.id.root);
		rootView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				VideoGestureDialog.this.dismiss();
				// Returning false leaves the event unconsumed, so the view's own handling still
				// receives it after the dismiss.
				return false;
			}
		});
	}

	public static VideoGestureDialog getInstance(Context context) {
		VideoGestureDialog dialog = new VideoGestureDialog(context,
				R.style.PlayerDialog);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

}
