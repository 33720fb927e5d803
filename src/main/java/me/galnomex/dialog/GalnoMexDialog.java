/*
 * Builds a centered dialog showing the dialog_load layout. The constructor accepts any theme,
 * while getInstance applies the GalnoMexDialog style and stops a touch outside from closing it.
 */
package me.galnomex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import me.galnomex.R;

public class GalnoMexDialog extends Dialog {

	public GalnoMexDialog(Context context, int theme) {
		super(context, theme);
		initDialog();
	}

	private void initDialog() {
		getWindow().getAttributes().gravity = Gravity.CENTER;
		setContentView(R.layout.dialog_load);
	}

	public static GalnoMexDialog getInstance(Context context) {
		GalnoMexDialog dialog = new GalnoMexDialog(context, R.style.GalnoMexDialog);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

}
