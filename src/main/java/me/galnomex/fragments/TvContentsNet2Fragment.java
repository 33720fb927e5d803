/*
 * Shows a ranked list of videos under a fixed header, and starts the video player for a tapped
 * row. Pull-down refresh loads the first page and load-more appends later pages. The first page's
 * entries are kept in mHomePagerViedo while their inner videos fill the adapter, and later pages
 * only grow the adapter. goVideoPlayer and getView both read positions below
 * mHomePagerViedo.size() from that list and higher positions from the adapter items, so the two
 * lists must stay aligned by index. On mobile data, unless the flag read by SharedUtil.getIs4GNet
 * is set, a tap first shows a prompt, and netPromptClick stores the flag and then plays.
 */
package me.galnomex.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.galnomex.R;
import me.galnomex.activitys.IjkVideoActivity;
import me.galnomex.base.GalnoMexBaseAdapter;
import me.galnomex.base.GalnoMexBasePullDropDownFragment;
import me.galnomex.dialog.NetPromptDialog;
import me.galnomex.domain.HomePagerBean;
import me.galnomex.domain.HomePagerSource;
import me.galnomex.domain.HomePagerVideo;
import me.galnomex.domain.HomePagerVideos;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.listener.NetPromptListener;
import me.galnomex.util.DisplayUtil;
import me.galnomex.util.NetworkConnectUtil;
import me.galnomex.util.SharedUtil;
import me.galnomex.util.TimeUtil;

public class TvContentsNet2Fragment extends GalnoMexBasePullDropDownFragment implements NetPromptListener {
	
	/**
	 * First-page entries, which carry the title and cover for the top rows. This is null until the
	 * first page arrives.
	 */
	private List<HomePagerVideos> mHomePagerViedo;
	private TvContentNet2Adapter mAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_net2_app, null);
		// The header is added as not selectable, but it still takes list position 0, which shifts
		// every row position by one.
		mListView.addHeaderView(headerView, null, false);
		mListView.setAutoLoadOnBottom(false);
		
		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
		// 10dp of margin on each side. getView subtracts the same 20dp in total when it sizes each
		// row.
		mParams.setMargins(DisplayUtil.dip2px(mActivity, 10), 0, DisplayUtil.dip2px(mActivity, 10), 0);
		mListView.setLayoutParams(mParams);
		
		mListView.setDivider(new ColorDrawable(Color.WHITE));
		mListView.setDividerHeight(DisplayUtil.dip2px(mActivity, 10));
		
		mAdapter = new TvContentNet2Adapter();
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is kept in a field so that netPromptClick can still play it
				// after the dialog closes.
				pos = position;
				if (NetworkConnectUtil.isWifiNetwork(mActivity) || SharedUtil.getIs4GNet(mSpf)) {
					goVideoPlayer();
				} else {
					NetPromptDialog dialog = NetPromptDialog.getInstance(mActivity, TvContentsNet2Fragment.this);
					dialog.show();
				}
			}
		});
	}

	private int pos = 0;
	
	// pos counts the list header, so the item index is pos - 1
	private void goVideoPlayer() {
		Intent intent = new Intent(mActivity, IjkVideoActivity.class);
		// pos <= size means index pos - 1 lies inside the first page. With 5 first-page entries,
		// position 5 reads mHomePagerViedo index 4 and position 6 reads adapter item 5. Both
		// branches play the first source's link.
		if (pos <= mHomePagerViedo.size()) {
			intent.setData(Uri.parse(mHomePagerViedo.get(pos - 1).getVideo().getSource().get(0).getLink()));
			intent.putExtra("videourl", mHomePagerViedo.get(pos - 1).getVideo().getSource().get(0).getLink());
			intent.putExtra("videoTitle", mHomePagerViedo.get(pos - 1).getTitle());
		} else {
			intent.setData(Uri.parse(mAdapter.getItem(pos - 1).getSource().get(0).getLink()));
			intent.putExtra("videourl", mAdapter.getItem(pos - 1).getSource().get(0).getLink());
			intent.putExtra("videoTitle", mAdapter.getItem(pos - 1).getTitle());
		}
		startActivity(intent);
	}
	
	@Override
	public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
		super.onRefreshBegin(ptrFrameLayout);
		// A refresh always asks for page 0, which takes the first-page branch in onGetHttp, and
		// the next load-more starts again from there.
		page = 0;
		HttpConnectUtil.getContentNetRun(this, 0);
	}
	

	@Override
	protected void onLoadMore(int page) {
		// The page number is supplied by the base class. onGetHttp takes the append branch for any
		// value other than 0.
		super.onLoadMore(page);
		HttpConnectUtil.getContentNetRun(this, page);
	}

	@Override
    public <T> void onGetHttp(T t) {
		super.onGetHttp(t);
		HomePagerBean bean = (HomePagerBean) t;
        // The page value selects the branch. Page 0 replaces mHomePagerViedo and the adapter's
        // videos with the inner videos of its entries. Later pages add the returned videos to the
        // adapter unchanged.
        if (page == 0) {
        	mHomePagerViedo = bean.getMsg().getMainApp().getVideos();
        	List<HomePagerVideo> mVideo = new ArrayList<>();
        	int length = mHomePagerViedo.size();
        	for (int i = 0; i < length; i++) {
        		mVideo.add(mHomePagerViedo.get(i).getVideo());
        	}
        	// The adapter is cleared first so that a refresh replaces the rows instead of
        	// appending them after the old ones.
        	mAdapter.removeAllItem();
        	mAdapter.addAllItem(mVideo);
        } else {
        	// Later pages use a different response shape, getMsg().getVideos(), which already
        	// holds HomePagerVideo items.
        	mAdapter.addAllItem(bean.getMsg().getVideos());
        }
    }
	
	/**
	 * Adapter that draws each video row. It reads cover and title from mHomePagerViedo for
	 * first-page positions and from its own items otherwise.
	 */
	public class TvContentNet2Adapter extends GalnoMexBaseAdapter<HomePagerVideo> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Net2ViewHolder holder;
			if(convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_net2_app, parent, false);
				holder = new Net2ViewHolder();
				holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
				ViewGroup.LayoutParams mParams = holder.layout.getLayoutParams();
				// Rows are half as tall as the list is wide. For example, on a 1080px-wide screen
				// at density 3, 20dp is 60px, so the height is (1080 - 60) / 2 = 510px.
				mParams.height = (DisplayUtil.getScreenWidth() - DisplayUtil.dip2px(parent.getContext(), 20)) / 2;
				holder.layout.setLayoutParams(mParams);
				holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
				holder.mChartView = (TextView) convertView.findViewById(R.id.chart);
				holder.mTitleView = (TextView) convertView.findViewById(R.id.title);
				holder.mPlayNumView = (TextView) convertView.findViewById(R.id.playNum);
				holder.mGameView = (TextView) convertView.findViewById(R.id.gameView);
				holder.mTimeView = (TextView) convertView.findViewById(R.id.videoTime);
				// The holder is stored as the view's tag so that recycled views skip the
				// findViewById calls.
				convertView.setTag(holder);
			} else {
				holder = (Net2ViewHolder) convertView.getTag();
			}
			// The rank shown is one-based, so position 0 displays "1".
			holder.mChartView.setText(String.valueOf(position + 1));
			if (position < mHomePagerViedo.size()) {
				// Empty fields leave the recycled view's earlier content in place.
				if(!TextUtils.isEmpty(mHomePagerViedo.get(position).getCover())){
					holder.image.setImageURI(Uri.parse(mHomePagerViedo.get(position).getCover()));
				}
				if (!TextUtils.isEmpty(mHomePagerViedo.get(position).getTitle())) {
					holder.mTitleView.setText(mHomePagerViedo.get(position).getTitle());
				}
				if (!TextUtils.isEmpty(mHomePagerViedo.get(position).getVideo().getInteracts())) {
					holder.mGameView.setText(mHomePagerViedo.get(position).getVideo().getInteracts());
				}
				if (!TextUtils.isEmpty(mHomePagerViedo.get(position).getVideo().getInteracts_true())) {
					holder.mPlayNumView.setText(mHomePagerViedo.get(position).getVideo().getViews());
				}
				// The duration comes from the first source's length, formatted by
				// TimeUtil.changeTime.
				holder.mTimeView.setText(TimeUtil.changeTime(mHomePagerViedo.get(position).getVideo().getSource().get(0).getLength()));
			} else {
				if(!TextUtils.isEmpty(items.get(position).getCover())){
					holder.image.setImageURI(Uri.parse(items.get(position).getCover()));
				}
				if (!TextUtils.isEmpty(items.get(position).getTitle())) {
					holder.mTitleView.setText(items.get(position).getTitle());
				}
				if (!TextUtils.isEmpty(items.get(position).getInteracts())) {
					holder.mGameView.setText(items.get(position).getInteracts());
				}
				if (!TextUtils.isEmpty(items.get(position).getInteracts_true())) {
					holder.mPlayNumView.setText(items.get(position).getViews());
				}
				holder.mTimeView.setText(TimeUtil.changeTime(items.get(position).getSource().get(0).getLength()));
			}
			return convertView;
		}
	}
	
	/**
	 * Caches the row's child views for reuse through the view tag.
	 */
	public static class Net2ViewHolder {
		public RelativeLayout layout;
		public SimpleDraweeView image;
		public TextView mChartView;
		public TextView mTitleView;
		public TextView mPlayNumView;
		public TextView mGameView;
		public TextView mTimeView;
	}

	@Override
	public void netPromptClick() {
		// Once stored, later taps on mobile data go straight to the player without the prompt.
		SharedUtil.putIs4GNet(mSpf, true);
		goVideoPlayer();
	}
}
