/*
 * Bottom sheet offering cancel and log-out. Log-out clears the stored login data, calls
 * SharedUtil.putGuide on the same preferences, and starts HomePageActivity with
 * FLAG_ACTIVITY_CLEAR_TOP before dismissing; cancel only dismisses.
 */
package me.galnomex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import me.galnomex.R;
import me.galnomex.activitys.HomePageActivity;
import me.galnomex.util.SharedUtil;

/**
 * 应用退出提示
 * 
 */
public class ShowExitAppAlert extends Dialog implements View.OnClickListener {

	/**
	 * Kept so log-out can reach shared preferences and start the activity.
	 */
	private Context context;

	public ShowExitAppAlert(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initDialog();
	}

	private void initDialog() {
		getWindow().getAttributes().gravity = Gravity.BOTTOM;
		setContentView(R.layout.galnomex_unlogin_layout);
		TextView mCancleView = (TextView) findViewById(R.id.cancel);
		mCancleView.setOnClickListener(this);

		View mUnLayout = findViewById(R.id.unLayout);
		// Alpha 153 of 255 leaves the layout background about 60 percent opaque; the line below
		// uses 178, about 70 percent.
		mUnLayout.getBackground().setAlpha(153);

		View mLine = findViewById(R.id.line);
		mLine.getBackground().setAlpha(178);

		TextView mUnLogin = (TextView) findViewById(R.id.unLogin);
		mUnLogin.setOnClickListener(this);
	}

	public static ShowExitAppAlert getInstance(Context context) {
		ShowExitAppAlert dialog = new ShowExitAppAlert(context,
				R.style.PushStyleBottom);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			this.dismiss();
			break;
		case R.id.unLogin:
			// 清空登录信息
			SharedUtil.cleanSharedInfo(SharedUtil.getPreferences(context));
			
			// 启动引导界面
			SharedUtil.putGuide(SharedUtil.getPreferences(context));
			Intent intent = new Intent(context, HomePageActivity.class);
			// CLEAR_TOP finishes activities stacked above an existing HomePageActivity in the
			// task, so the user lands back on it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			// Dismissal comes after startActivity, so the sheet stays up until the new activity
			// has been requested.
			this.dismiss();
			break;
		}
	}
}
