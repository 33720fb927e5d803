/*
 * Builds one tag overlay for a video: the constructor inflates the layout, wires click listeners
 * on the title, send button, root and comment list, and immediately requests the tag's comments.
 * The first title click shows the hidden comment panel. Later clicks, and clicks on comment rows,
 * open DgActivity for the Dg entry whose id matches the tag's dg. Sending a comment needs a
 * logged-in user, otherwise LoginActivity opens. Both the comment GET and a successful post write
 * into the shared mAdapter and mListView.
 */
package me.galnomex.tag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.galnomex.R;
import me.galnomex.activitys.DgActivity;
import me.galnomex.activitys.LoginActivity;
import me.galnomex.activitys.GalnoMexApp;
import me.galnomex.adapter.VideoTagCommentAdapter;
import me.galnomex.domain.CommentTag;
import me.galnomex.domain.Dg;
import me.galnomex.domain.Tag;
import me.galnomex.domain.VideoTagComment;
import me.galnomex.domain.VideoTagCommentBean;
import me.galnomex.domain.VideoTagCommentUser;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.httpconnect.StringRequestCode;
import me.galnomex.listener.HttpListener;
import me.galnomex.listener.VideoTagListener;
import me.galnomex.otto.BusProvider;
import me.galnomex.otto.BusTagClickEvent;
import me.galnomex.url.UrlContent;
import me.galnomex.util.DisplayUtil;
import me.galnomex.util.SharedUtil;
import me.galnomex.view.StretchAnimation;
import me.galnomex.widget.MaxHeightListView;

/**
 * 显示tag
 */
public class VideoAddTag implements View.OnClickListener, HttpListener,
		StretchAnimation.AnimationListener, AdapterView.OnItemClickListener {
	private Context mContext;
	private RelativeLayout mRelativeLayout;
	public  VideoTagCommentAdapter mAdapter;
	public TextView mTitleView;
	private EditText mEdSendView;
	private LinearLayout mContentLayout;
	public MaxHeightListView mListView;
	private boolean isClick = true;
	private int maxSize = 0;
	private int minSize = 0;
	public VideoTagListener mCallBack;
	private StretchAnimation stretchanimation;
	private boolean isLogin;
	private Tag mTag;
	private ArrayList<Dg> mDg;
	/**
	 * The layout is inflated without a parent, so the caller attaches getRelativeLayout() itself.
	 * The comment request is issued last, after the adapter and list exist, so its response can
	 * fill them.
	 */
	public VideoAddTag(Context mContext, Tag mTag,ArrayList<Dg> mDg,
			VideoTagListener mCallBack) {
		this.mDg = mDg;
		this.mContext = mContext;
		this.mTag = mTag;
		this.mCallBack = mCallBack;
		mRelativeLayout = (RelativeLayout) LayoutInflater.from(
				GalnoMexApp.getInstance()).inflate(R.layout.vitamio_tag_item_app,
				null);
		mAdapter = new VideoTagCommentAdapter();
		TextView mSendView = (TextView) mRelativeLayout.findViewById(R.id.send);
		mTitleView = (TextView) mRelativeLayout.findViewById(R.id.mark_tag);
		mEdSendView = (EditText) mRelativeLayout.findViewById(R.id.edText);
		View sendView = mRelativeLayout.findViewById(R.id.sendLayout);
		// An alpha of 150 out of 255 leaves the send bar background partly transparent; the list
		// below gets the same value.
		sendView.getBackground().setAlpha(150);
		mListView = (MaxHeightListView) mRelativeLayout.findViewById(R.id.list);
		// Caps the comment list at 80dp converted to pixels for the screen density, e.g. 160 px at
		// density 2.0.
		mListView.setMaxHeight(DisplayUtil.dip2px(mListView.getContext(), 80));
		mListView.getBackground().setAlpha(150);
		mContentLayout = (LinearLayout) mRelativeLayout
				.findViewById(R.id.mark_pop);
		mTitleView.setOnClickListener(this);
		mContentLayout.setTag(mTag.get_id());
		mRelativeLayout.setOnClickListener(this);
		mSendView.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		 getTagCommentRun(mTag.get_id());
	}

	public RelativeLayout getRelativeLayout() {
		return mRelativeLayout;
	}

	public Tag getmTag() {
		return mTag;
	}

	public void setTag(Tag mTag) {
		this.mTag = mTag;
	}

	public static void startRun(String _id) {
		
	}

	public void setText(String data) {
		mTitleView.setText(data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mark_tag:
			// A click while the panel is visible only opens the detail screen and returns early,
			// so no bus event is posted and isClick is not toggled.
			if (mContentLayout.getVisibility() == View.VISIBLE) {
				Dg mDg=isShowDg();
				if(mDg!=null){
	                Intent intent = new Intent(mContext, DgActivity.class);
	                Bundle mBundle = new Bundle();
	                mBundle.putSerializable("dg", mDg);
	                mBundle.putString("tagId", mTag.get_id());
	                mBundle.putString("userId", mTag.getUser());
	                intent.putExtras(mBundle);
	                mContext.startActivity(intent);
				}
				return;
			} else if (mContentLayout.getVisibility() == View.GONE) {
				mContentLayout.setVisibility(View.VISIBLE);
			}

			// Announces the now-visible panel on the event bus. isClick flips on each pass here,
			// and animationEnd reads it to pick the width.
			BusProvider.getInstance().post(
					new BusTagClickEvent(mContentLayout));
			isClick = isClick ? false : true;
			break;
		case R.id.root_layout:
			// Starts DgActivity for every Dg whose id equals the tag's dg, then always reports the
			// click to the callback, whether or not a match was found.
			String dgId=mTag.getDg();
			for(int i=0,length=mDg.size();i<length;i++){
				String mId=mDg.get(i).get_id();
				if(mId.equals(dgId)){
					Intent intent = new Intent(mContext, DgActivity.class);
	                Bundle mBundle = new Bundle();
	                mBundle.putSerializable("dg", mDg.get(i));
	                mBundle.putString("tagId", mTag.get_id());
	                mBundle.putString("userId", mTag.getUser());
	                intent.putExtras(mBundle);
	                mContext.startActivity(intent);
				}
			}
			
			mCallBack.onTagClick(v, mContentLayout);
			break;
		case R.id.send:
			// Login state is read from preferences on each press. Empty input sends nothing and
			// shows no message.
			isLogin = SharedUtil.isLogin(SharedUtil.getPreferences(mContext));
			if (isLogin) {
				if (!TextUtils.isEmpty(mEdSendView.getText().toString())) {
					Map<String, String> mParams = new HashMap<String, String>();
					mParams.put("tag", mTag.get_id());
					mParams.put("user", mTag.getUser());
					mParams.put("text", mEdSendView.getText().toString());
					HttpConnectUtil.postCommentTagRun(mParams, this);
				}
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.putExtra("which", true);
				mContext.startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onErrorHttp(String msg) {

	}

	@Override
	public <T> void onGetHttp(T msg) {
		// The result is cast to VideoTagCommentBean, and the adapter is reattached after adding
		// items so the list shows them.
		VideoTagCommentBean commentBean = (VideoTagCommentBean) msg;
		mAdapter.addAllItem(commentBean.getMsg());
		mListView.setAdapter(mAdapter);
	}

	@Override
	public <T> void onPostHttp(T msg) {
		// Clears the input, then builds the new comment locally from the returned text and the
		// stored login avatar, so the list is not reloaded from the server.
		mEdSendView.setText("");
		CommentTag commentTag = (CommentTag) msg;
		VideoTagComment comment = new VideoTagComment();
		comment.setText(commentTag.getText());
		VideoTagCommentUser commentUser = new VideoTagCommentUser();
		commentUser.setAvatar(SharedUtil.getLoginIcon(SharedUtil
				.getPreferences(mContext)));
		comment.setUser(commentUser);
		mAdapter.addItem(comment);
		// The adapter is attached only while the list shows no rows. The list then scrolls to the
		// last item.
		if (mListView.getCount() == 0) {
			mListView.setAdapter(mAdapter);
		}
		mListView.setSelection(mAdapter.getCount());
	}

	@Override
	public void animationEnd(View v) {
		ViewGroup.LayoutParams mLayoutParams = v.getLayoutParams();
		// Width becomes minSize while isClick is true and maxSize otherwise. Both stay 0 in this
		// class.
		if (isClick) {
			mLayoutParams.width = minSize;
		} else {
			mLayoutParams.width = maxSize;
		}
		v.setLayoutParams(mLayoutParams);
	}

	/**
	 * Returns the Dg whose id equals the tag's dg. Returns null when dg equals
	 * UrlContent.TAG_TEXT_DG_ or when no entry matches.
	 */
	private Dg isShowDg(){
		String dgId=mTag.getDg();
		if(dgId.equals(UrlContent.TAG_TEXT_DG_)){
		}else{
			for(int i=0,length=mDg.size();i<length;i++){
				String mId=mDg.get(i).get_id();
				if(mId.equals(dgId)){
					return mDg.get(i);
				}
			}
		}
		return null;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every row opens the same detail screen as the title; the clicked position is ignored.
		Dg mDg=isShowDg();
		if(mDg!=null){
            Intent intent = new Intent(mContext, DgActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("dg", mDg);
            mBundle.putString("tagId", mTag.get_id());
            mBundle.putString("userId", mTag.getUser());
            intent.putExtras(mBundle);
            mContext.startActivity(intent);
		}
	}

	/**
	 * 请求评论列表
	 * 
	 * @param tagId
	 */
	public void  getTagCommentRun(final String tagId) {
		// The JSON is parsed with Gson inside the response listener. A parse failure is printed
		// and leaves the list unchanged, and network errors are ignored. The request is queued
		// under "VOLLEY_TAG", so Volley's cancelAll on that tag also cancels it.
		StringRequestCode mRequest = new StringRequestCode(Request.Method.GET,"http://tagcomments.example/comment?tag="+tagId,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						try {
							VideoTagCommentBean msg = new Gson().fromJson(
									json.toString(),VideoTagCommentBean.class);
							mAdapter.addAllItem(msg.getMsg());
							mListView.setAdapter(mAdapter);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		GalnoMexApp.getInstance().addToRequestQueue(mRequest,
				"VOLLEY_TAG");
	}
}
