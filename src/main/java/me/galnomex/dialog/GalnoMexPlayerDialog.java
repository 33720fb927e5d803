/*
 * Centered buffering dialog for playback that shows a percentage in its text view. getInstance
 * reuses the GalnoMexLoadDialog style and disables outside-touch cancelling.
 */
package me.galnomex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import me.galnomex.R;

/**
 * 播放加载提示
 * 
 */
public class GalnoMexPlayerDialog extends Dialog {

	private TextView mView;

	public GalnoMexPlayerDialog(Context context, int theme) {
		super(context, theme);
		initDialog();
	}

	private void initDialog() {
		getWindow().getAttributes().gravity = Gravity.CENTER;
		setContentView(R.layout.galnomex_player_load_dialog);
		mView = (TextView) findViewById(R.id.text);
	}

	/**
	 * Builds the label as the buffering prefix plus the number and a percent sign, so 45 shows
	 * "缓冲中...45%"; the value is shown as given, with no clamping.
	 */
	public void setTextBuffer(int buffer) {
		mView.setText("缓冲中..." + buffer + "%");
	}

	public static GalnoMexPlayerDialog getInstance(Context context) {
		GalnoMexPlayerDialog dialog = new GalnoMexPlayerDialog(context,
				R.style.GalnoMexLoadDialog);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

}
