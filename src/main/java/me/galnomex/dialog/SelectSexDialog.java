/*
 * Bottom-anchored dialog with a wheel picker listing the two sex options from string resources and
 * a cancel button. The constructor builds the whole view, and the only click handled is cancel,
 * which dismisses the dialog.
 */
package me.galnomex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import me.galnomex.R;
import me.galnomex.wheel.ArrayWheelAdapter;
import me.galnomex.wheel.WheelView;

public class SelectSexDialog extends Dialog implements View.OnClickListener {

	public SelectSexDialog(Context context, int theme) {
		super(context, theme);
		initDialog(context);
	}

	private void initDialog(Context context) {

		getWindow().getAttributes().gravity = Gravity.BOTTOM;
		setContentView(R.layout.search_sex_dialog);
		WheelView mWheelView = (WheelView) findViewById(R.id.wheel);
		// Array order sets wheel positions: index 0 is the man string and index 1 the woman
		// string.
		String[] sexs = new String[] {
				context.getResources().getString(R.string.person_sex_man),
				context.getResources().getString(R.string.person_sex_woman) };
		mWheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, sexs));
		// Ten visible rows are requested for this two-item list.
		mWheelView.setVisibleItems(10);

		TextView cancleView = (TextView) findViewById(R.id.cancle);
		cancleView.setOnClickListener(this);

	}

	public static SelectSexDialog getInstance(Context context) {
		SelectSexDialog dialog = new SelectSexDialog(context,
				R.style.PushStyleBottom);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		// cancle is the only view registered with this listener, so it is the only case.
		switch (v.getId()) {
		case R.id.cancle:
			this.dismiss();
			break;
		}
	}

}
