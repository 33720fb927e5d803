/*
 * Runs a combined search and shows the results in three sections: series, videos and users. The
 * toolbar's right button shows a loading dialog and sends the query through HttpConnectUtil, which
 * calls back onGetHttp or onErrorHttp. onGetHttp clears every adapter, refills each one, and hides
 * any section with no results. Tapping an item opens its detail screen. Each "more" button opens a
 * full result list for its section, passing the trimmed query as searchTitle.
 */
package me.galnomex.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.galnomex.R;
import me.galnomex.adapter.SuperSearchUserAdapter;
import me.galnomex.adapter.SuperSearchVideoAdapter;
import me.galnomex.adapter.SupserSearchSeriessAdapter;
import me.galnomex.base.GalnoMexActivity;
import me.galnomex.dialog.GalnoMexLoadDialog;
import me.galnomex.domain.SuperSearchBean;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.listener.HttpListener;
import me.galnomex.view.MyListView;

public class SearchActivity extends GalnoMexActivity implements HttpListener,
		OnClickListener {
	private EditText mEditText;

	private SupserSearchSeriessAdapter mSeriessAdapter;
	private SuperSearchVideoAdapter mVideoAdapter;
	private SuperSearchUserAdapter mUserAdapter;

	// 布局
	private LinearLayout mSeriessLayout, mVideoLayout, mUserLayout;
	// 查看更多
	private TextView mSeriesMoreView;
	private TextView mVideoMoreView;
	private TextView mUserMoreView;
	// 加载动画
	private GalnoMexLoadDialog mDialog;

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_search_app;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	// ////////////////////////////////////////////////////////////////////////
	// 初始化界面
	// ////////////////////////////////////////////////////////////////////////
	private void initView() {
		// The field is null on the first call, so the dialog comes from
		// GalnoMexLoadDialog.getInstance.
		if (mDialog == null) {
			mDialog = GalnoMexLoadDialog.getInstance(this);
		}
		findViewById(R.id.toolbar_left).setOnClickListener(this);
		findViewById(R.id.toolbar_right).setOnClickListener(this);
		mEditText = (EditText) findViewById(R.id.edSearch);

		mSeriessLayout = (LinearLayout) findViewById(R.id.seriessLayout);
		mVideoLayout = (LinearLayout) findViewById(R.id.videoLayout);
		mUserLayout = (LinearLayout) findViewById(R.id.userLayout);
		// ListView
		MyListView mSeriessListView = (MyListView) findViewById(R.id.list_seriess);
		// 跳转到专辑列表详情
		mSeriessListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the series title and id taken from the adapter row at the tapped
				// position.
				Intent intent = new Intent(SearchActivity.this,
						SearchInfoDetailActivity.class);
				intent.putExtra("seriesTitle",
						mSeriessAdapter.getItem(position).getTitle());
				intent.putExtra("seriesId",
						mSeriessAdapter.getItem(position).get_id());
				startActivity(intent);
			}
		});
		MyListView mVideoListView = (MyListView) findViewById(R.id.list_video);
		// 跳转到视频详情
		mVideoListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SearchActivity.this,
						IjkVideoActivity.class);
				// Uses the link of the item's first source, both as the intent data URI and as the
				// videourl extra. Each video item needs at least one source.
				intent.setData(Uri.parse(mVideoAdapter.getItem(position)
						.getSource().get(0).getLink()));
				intent.putExtra("videourl", mVideoAdapter.getItem(position)
						.getSource().get(0).getLink());
				intent.putExtra("videoTitle", mVideoAdapter.getItem(position).getTitle());
				startActivity(intent);
			}
		});
		MyListView mUserListView = (MyListView) findViewById(R.id.list_user);
		// 跳转到用户详情
		mUserListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SearchActivity.this,
						UserInfoActivity.class);
				// Passes the tapped user's id as _id.
				intent.putExtra("_id", mUserAdapter.getItem(position)
						.get_id());
				startActivity(intent);
			}
		});

		// Adapters start empty and are filled only in onGetHttp.
		if (mSeriessAdapter == null) {
			mSeriessAdapter = new SupserSearchSeriessAdapter();
		}
		if (mVideoAdapter == null) {
			mVideoAdapter = new SuperSearchVideoAdapter();
		}
		if (mUserAdapter == null) {
			mUserAdapter = new SuperSearchUserAdapter();
		}
		mSeriessListView.setAdapter(mSeriessAdapter);
		mVideoListView.setAdapter(mVideoAdapter);
		mUserListView.setAdapter(mUserAdapter);
		// 查看更多
		mSeriesMoreView = (TextView) findViewById(R.id.seriesLoad);
		mVideoMoreView = (TextView) findViewById(R.id.videoLoad);
		mUserMoreView = (TextView) findViewById(R.id.userLoad);

		mSeriesMoreView.setOnClickListener(this);
		mVideoMoreView.setOnClickListener(this);
		mUserMoreView.setOnClickListener(this);
	}

	/**
	 * 网络数据完成后调用
	 */
	@Override
	public <T> void onGetHttp(T t) {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		// The payload is cast to SuperSearchBean, so any other type throws ClassCastException.
		SuperSearchBean infoBean = (SuperSearchBean) t;
		// All three lists are cleared before refilling, so a new search fully replaces the
		// previous results.
		mSeriessAdapter.removeAllItem();
		mVideoAdapter.removeAllItem();
		mUserAdapter.removeAllItem();
		// 专辑
		if (infoBean.getSeriess().size() != 0) {
			mSeriessLayout.setVisibility(View.VISIBLE);
			mSeriessAdapter.addAllItem(infoBean.getSeriess());
		} else {
			mSeriessLayout.setVisibility(View.GONE);
		}
		// 视频
		if (infoBean.getVideos().size() != 0) {
			mVideoLayout.setVisibility(View.VISIBLE);
			mVideoAdapter.addAllItem(infoBean.getVideos());
		} else {
			mVideoLayout.setVisibility(View.GONE);
		}
		// 用户
		if (infoBean.getUsers().size() != 0) {
			mUserLayout.setVisibility(View.VISIBLE);
			mUserAdapter.addAllItem(infoBean.getUsers());
		} else {
			mUserLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		// Dismisses the dialog when the screen stops, even if the request is still running.
		super.onStop();
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	public <T> void onPostHttp(T t) {

	}

	@Override
	public void onErrorHttp(String strError) {
		// On an error only the dialog closes; the previous results stay on screen.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_left:
			finish();
			break;
		case R.id.toolbar_right:
			// The query is sent as typed, while the "more" screens below receive the trimmed text.
			mDialog.show();
			HttpConnectUtil.getSuperSearchRun(mEditText.getText().toString(),
					SearchActivity.this);
			break;
		// 更多专辑
		case R.id.seriesLoad:
			// 跳转专辑搜索更多界面
			Intent mSerissInten = new Intent(this,
					SeriesSearchMoreActivity.class);
			mSerissInten.putExtra("searchTitle", mEditText.getText().toString()
					.trim());
			startActivity(mSerissInten);
			break;
		// 更多视频
		case R.id.videoLoad:
			// 跳转视频搜索更多界面
			Intent mVideoInten = new Intent(this,
					VideoSearchMoreActivity.class);
			mVideoInten.putExtra("searchTitle", mEditText.getText().toString()
					.trim());
			startActivity(mVideoInten);
			break;
		// 更多用户
		case R.id.userLoad:
			// 跳转用户搜索更多界面
			Intent mUserInten = new Intent(this, UserSearchMoreActivity.class);
			mUserInten.putExtra("searchTitle", mEditText.getText().toString()
					.trim());
			startActivity(mUserInten);
			break;

		default:
			break;
		}
	}

}
