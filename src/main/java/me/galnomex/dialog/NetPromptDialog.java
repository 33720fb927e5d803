/*
 * Network-change prompt with OK and cancel buttons. Both buttons dismiss the dialog, and only OK
 * then calls the NetPromptListener passed to the constructor. Unlike most factories in this
 * package, getInstance leaves outside-touch cancelling at its default.
 */
package me.galnomex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import me.galnomex.R;
import me.galnomex.listener.NetPromptListener;

/**
 * 网络切换提示
 * 
 */
public class NetPromptDialog extends Dialog implements View.OnClickListener {

	private NetPromptListener mCallBack;

	public NetPromptDialog(Context context, int theme,
			NetPromptListener callBack) {
		super(context, theme);
		mCallBack = callBack;
		initDialog();
	}

	private void initDialog() {
		setContentView(R.layout.net_work_dialog);
		TextView cancleView = (TextView) findViewById(R.id.cancle);
		cancleView.setOnClickListener(this);

		TextView okView = (TextView) findViewById(R.id.ok);
		okView.setOnClickListener(this);

	}

	public static NetPromptDialog getInstance(Context context,
			NetPromptListener callBack) {
		NetPromptDialog dialog = new NetPromptDialog(context,
				R.style.GalnoMexLoadDialog, callBack);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			this.dismiss();
			// Runs after dismiss, so the listener acts while the dialog is already closing; the
			// callback is called without a null check, so it must be non-null.
			mCallBack.netPromptClick();
			break;
		case R.id.cancle:
			this.dismiss();
			break;
		}
	}

}
