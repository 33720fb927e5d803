/*
 * Bottom share sheet with two WeChat targets and a cancel button. Tapping a target forwards to the
 * WechatClickListener given at construction without closing the dialog, so the caller must dismiss
 * it; cancel only dismisses.
 */
package me.galnomex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import me.galnomex.R;
import me.galnomex.listener.WechatClickListener;

public class WechatDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private WechatClickListener mCallBack;

	public WechatDialog(Context context, int theme,
			WechatClickListener callBack) {
		super(context, theme);
		this.context = context;
		mCallBack = callBack;
		initDialog();
	}

	private void initDialog() {

		getWindow().getAttributes().gravity = Gravity.BOTTOM;
		setContentView(R.layout.dialog_wechat_app);

		TextView mCancleView = (TextView) findViewById(R.id.cancel);
		mCancleView.setOnClickListener(this);

		View mCircleFriendsView = findViewById(R.id.wechar_circle_friends);
		// Alpha 153 of 255 leaves each target's background about 60 percent opaque.
		mCircleFriendsView.getBackground().setAlpha(153);
		mCircleFriendsView.setOnClickListener(this);

		View mFriendsView = findViewById(R.id.wechar_friends);
		mFriendsView.getBackground().setAlpha(153);
		mFriendsView.setOnClickListener(this);
	}

	public static WechatDialog getInstance(Context context,
			WechatClickListener callBack) {
		WechatDialog dialog = new WechatDialog(context,
				R.style.PushStyleBottom, callBack);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The circle-of-friends view is routed to wechatFavoriteClick, and the friends view to
		// wechatFriendsClick.
		case R.id.wechar_circle_friends:
			// The callback is called without a null check, so the listener passed to getInstance
			// must be non-null.
			mCallBack.wechatFavoriteClick();
			break;
		case R.id.wechar_friends:
			mCallBack.wechatFriendsClick();
			break;
		case R.id.cancel:
			this.dismiss();
			break;
		}
	}

}
