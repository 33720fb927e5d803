/*
 * Centered loading dialog built from the galnomex_load_dialog_app layout, whose title view can be
 * rewritten through setText after construction. getInstance applies the load style and disables
 * outside-touch cancelling.
 */
package me.galnomex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import me.galnomex.R;

/**
 * 加载提示
 * 
 */
public class GalnoMexLoadDialog extends Dialog {

	private TextView mTextView;

	public GalnoMexLoadDialog(Context context, int theme) {
		super(context, theme);
		initDialog();
	}

	private void initDialog() {
		getWindow().getAttributes().gravity = Gravity.CENTER;
		setContentView(R.layout.galnomex_load_dialog_app);
		mTextView = (TextView) findViewById(R.id.title);
	}

	public static GalnoMexLoadDialog getInstance(Context context) {
		GalnoMexLoadDialog dialog = new GalnoMexLoadDialog(context,
				R.style.GalnoMexLoadDialog);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * mTextView is looked up in initDialog, which the constructor always runs, so this can be
	 * called any time after construction.
	 */
	public void setText(String text) {
		mTextView.setText(text);
	}
}
