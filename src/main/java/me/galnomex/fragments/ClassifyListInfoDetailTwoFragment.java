/*
 * Shows one video's detail: a refresh requests the detail for the id given to getInstance, and the
 * first reply with episodes stores its channel, area and categories and requests the episode list
 * at the current page. List replies in onPostHttp are appended until an empty one stops loading at
 * the bottom. Every detail reply with episodes rebuilds the header (poster, description and
 * episode pickers chosen by episode count), and mVideoInfo keeps that reply for the click
 * handlers. Tapping a tab or a grid number starts IjkVideoActivity for that episode.
 */
package me.galnomex.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.galnomex.R;
import me.galnomex.activitys.IjkVideoActivity;
import me.galnomex.adapter.ClassifyInfoDetailTwoAdapter;
import me.galnomex.adapter.MoveInfoRecyclerViewAdapter;
import me.galnomex.adapter.MovieNumberAdapter;
import me.galnomex.base.GalnoMexBasePullDropDownFragment;
import me.galnomex.domain.Alist;
import me.galnomex.domain.VideoInfo;
import me.galnomex.domain.VideoInfoBean;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.listener.OnRecyclerViewItemClickListener;
import me.galnomex.url.UrlContent;
import me.galnomex.view.MyGridView;
import me.galnomex.widget.ExpandableTabLayout;

/****
 * 分类详情的fragment 头部展示剧集选择 下方按列表加载
 */
public class ClassifyListInfoDetailTwoFragment extends
		GalnoMexBasePullDropDownFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Id read from the arguments in onCreate and sent with every detail request in onRefreshBegin.
	 */
	private String mVideoId;
	/**
	 * Receives each page of list results from onPostHttp.
	 */
	private ClassifyInfoDetailTwoAdapter mAdapter;
	/**
	 * Query values for the episode list, in the order channel, area, categories; filled once only,
	 * by the first detail response with episodes.
	 */
	private List<String> mParms = new ArrayList<>();
	/**
	 * Episodes per gallery page and per grid fill: 45 episodes make three pages, holding 21, 21
	 * and 3 numbers.
	 */
	public static final int SET_NUM = 21;
	/**
	 * Latest detail reply with episodes; onClick and onItemClick index its alists by episode
	 * number minus one, so it must be set before any click is handled.
	 */
	private VideoInfo mVideoInfo;
	/**
	 * Inflated in onViewCreated, filled by initHeaderView on each detail reply, and set to null in
	 * onDestroyView.
	 */
	private View headerView;
	/**
	 * Counts detail responses with episodes; only the first one adds to mParms and starts the list
	 * request.
	 */
	private int isGetNetFrist = 0;

	/**
	 * The id travels in the arguments under "videoId", which Android keeps when it recreates the
	 * fragment, and onCreate reads it back.
	 */
	public static ClassifyListInfoDetailTwoFragment getInstance(String params) {
		ClassifyListInfoDetailTwoFragment fragment = new ClassifyListInfoDetailTwoFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString("videoId", params);
		fragment.setArguments(mBundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mVideoId = getArguments().getString("videoId");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The header is added before the adapter is set, so it sits above the first list row.
		mAdapter = new ClassifyInfoDetailTwoAdapter(mActivity, 2);
		headerView = LayoutInflater.from(mActivity).inflate(
				R.layout.header_video_info_detail_app, null);
		mListView.addHeaderView(headerView);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
		super.onRefreshBegin(ptrFrameLayout);
		// The reply arrives in onGetHttp, which rebuilds the header from it.
		HttpConnectUtil.getChannelListDetailRun(mVideoId, this);
	}

	@Override
	public <T> void onGetHttp(T t) {
		super.onGetHttp(t);
		// Only the first message is read; a reply whose first message has no episodes is ignored,
		// leaving the header, mVideoInfo and mParms as they were.
		VideoInfoBean bean = (VideoInfoBean) t;
		if (bean.getMsgs().get(0).getAlists().size() != 0) {
			isGetNetFrist++;
			mVideoInfo = bean.getMsgs().get(0);
			// Later refreshes still replace mVideoInfo and rebuild the header, but do not add to
			// mParms again or restart the list request.
			if (isGetNetFrist == 1) {
				mParms.add(mVideoInfo.getChannel());
				mParms.add(mVideoInfo.getGroup().getArea());
				mParms.add(mVideoInfo.getGroup().getCategories());
				HttpConnectUtil.getVideoClassinfoDetai(mParms, page, this);
			}
			// Runs on every reply with episodes, so views and listeners in the header are set up
			// again on each refresh.
			initHeaderView(bean.getMsgs().get(0));
		}

	}

	@Override
	public <T> void onPostHttp(T t) {
		super.onPostHttp(t);
		// A non-empty page is appended and the bottom-loading state is reset; an empty page turns
		// off auto-loading at the bottom, so the list stops asking for more.
		VideoInfoBean bean = (VideoInfoBean) t;
		if (bean.getMsgs().size() != 0) {
			mAdapter.addItemsInGrid(bean.getMsgs());
			mListView.onBottomComplete();
		} else {
			mListView.setAutoLoadOnBottom(false);
		}

	}

	@Override
	protected void onLoadMore(int page) {
		super.onLoadMore(page);
		// Page 0 went with the first detail reply, so the first load-more asks for page 1.
		HttpConnectUtil.getVideoClassinfoDetai(mParms, page + 1, this);
	}

	/****
	 * 初始化headerView
	 */
	private void initHeaderView(final VideoInfo info) {
		// Shown each time a detail reply with episodes arrives.
		headerView.setVisibility(View.VISIBLE);
		SimpleDraweeView imageView = (SimpleDraweeView) headerView
				.findViewById(R.id.image);
		imageView.setImageURI(Uri.parse(info.getTudouInfo().getPicUrl200x300()));

		TextView mDesView = (TextView) headerView
				.findViewById(R.id.video_des);
		// An empty description leaves the view's text unchanged.
		if(!TextUtils.isEmpty(info.getGroup().getDesc())){
			mDesView.setText(info.getGroup().getDesc());
		}

		 /****初始化控件****/  
		final ExpandableTabLayout rootLayout = (ExpandableTabLayout) headerView
				.findViewById(R.id.expandlayout);
		final LinearLayout tabLayout = (LinearLayout) headerView
				.findViewById(R.id.setLayout);
		final RecyclerView galleryView = (RecyclerView) headerView
				.findViewById(R.id.gallery);
		final MyGridView setGridView = (MyGridView) headerView
				.findViewById(R.id.list);
		// The seven tabs are looked up in the fragment's root view, not in headerView.
		final TextView tab1 = (TextView) getView().findViewById(R.id.tab1);
		final TextView tab2 = (TextView) getView().findViewById(R.id.tab2);
		final TextView tab3 = (TextView) getView().findViewById(R.id.tab3);
		final TextView tab4 = (TextView) getView().findViewById(R.id.tab4);
		final TextView tab5 = (TextView) getView().findViewById(R.id.tab5);
		final TextView tab6 = (TextView) getView().findViewById(R.id.tab6);
		final TextView tab7 = (TextView) getView().findViewById(R.id.tab7);

		// Tabs one to six get the click handler here; tab seven gets it only when there are
		// exactly seven episodes, in selectTab.
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
		tab5.setOnClickListener(this);
		tab6.setOnClickListener(this);
		// The episode count decides which tabs stay visible and whether the gallery and grid are
		// set up.
		selectTab(info.getAlists().size(),
				tab1, tab2, tab3, tab4, tab5, tab6, tab7, rootLayout,
				tabLayout, galleryView, setGridView);

	}

	/***
	 * 根据set 的值 选择展示的tab 数量 超过七个通过ExpandableLayout加载GridView
	 * 
	 * @param setNum
	 */
	public void selectTab(final int setNum,
			final TextView one,
			final TextView two, final TextView three, final TextView four,
			final TextView five, final TextView six, final TextView seven,
			final ExpandableTabLayout rootView, final LinearLayout tabLayout,
			final RecyclerView galleryView, final MyGridView myGridView) {
		// A horizontal layout manager is set on every call, even when the count is seven or less
		// and the gallery gets no adapter.
		LinearLayoutManager manager = new LinearLayoutManager(mActivity);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		galleryView.setLayoutManager(manager);
		// For one to six episodes the tabs past the count become INVISIBLE, keeping their space;
		// seven makes tab seven clickable and labels it "7". Counts above seven match no case, and
		// zero never gets here because onGetHttp skips empty lists.
		switch (setNum) {
		case 1:
			two.setVisibility(View.INVISIBLE);
			three.setVisibility(View.INVISIBLE);
			four.setVisibility(View.INVISIBLE);
			five.setVisibility(View.INVISIBLE);
			six.setVisibility(View.INVISIBLE);
			seven.setVisibility(View.INVISIBLE);
			break;
		case 2:
			three.setVisibility(View.INVISIBLE);
			four.setVisibility(View.INVISIBLE);
			five.setVisibility(View.INVISIBLE);
			six.setVisibility(View.INVISIBLE);
			seven.setVisibility(View.INVISIBLE);
			break;
		case 3:
			four.setVisibility(View.INVISIBLE);
			five.setVisibility(View.INVISIBLE);
			six.setVisibility(View.INVISIBLE);
			seven.setVisibility(View.INVISIBLE);
			break;
		case 4:
			five.setVisibility(View.INVISIBLE);
			six.setVisibility(View.INVISIBLE);
			seven.setVisibility(View.INVISIBLE);
			one.setOnClickListener(this);
			two.setOnClickListener(this);
			three.setOnClickListener(this);
			four.setOnClickListener(this);
			break;
		case 5:
			six.setVisibility(View.INVISIBLE);
			seven.setVisibility(View.INVISIBLE);
			one.setOnClickListener(this);
			two.setOnClickListener(this);
			three.setOnClickListener(this);
			four.setOnClickListener(this);
			five.setOnClickListener(this);
			break;
		case 6:
			seven.setVisibility(View.INVISIBLE);
			break;
		case 7:
			seven.setClickable(true);
			seven.setOnClickListener(this);
			seven.setBackgroundColor(Color.parseColor("#F7F7FB"));
			seven.setText("7");
			break;
		}
		// More than seven episodes: pages of 21 go in the gallery, and the numbers of the chosen
		// page go in the grid.
		if (setNum > 7) {
			// The touch handler swaps the tab row and gallery based on whether the layout was open
			// at the touch, and swaps tab seven's background. Returning false leaves the touch
			// unconsumed, so the layout still receives it.
			rootView.getHeaderLayout().setOnTouchListener(
					new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (!rootView.isOpened()) {
								tabLayout.setVisibility(View.GONE);
								galleryView.setVisibility(View.VISIBLE);
								seven.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.galnomex_top));
							} else {
								galleryView.setVisibility(View.GONE);
								tabLayout.setVisibility(View.VISIBLE);
								seven.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.galnomex_bottom));
							}
							return false;
						}

					});
			// The page count rounds up: 45 episodes give 45 / 21 = 2 with a remainder, so 3 pages;
			// 42 give exactly 2.
			int galleryCount;
			if (setNum % SET_NUM == 0) {
				galleryCount = setNum / SET_NUM;
			} else {
				galleryCount = setNum / SET_NUM + 1;
			}
			String[] resourceItems = new String[galleryCount];
			for (int i = 0; i < resourceItems.length; i++) {
				// Page labels come from UrlContent.SET_VIDEO by index, so that array needs at
				// least galleryCount entries.
				resourceItems[i] = UrlContent.SET_VIDEO[i];
			}
			final MoveInfoRecyclerViewAdapter mGalleryAdapter = new MoveInfoRecyclerViewAdapter(
					resourceItems);
			galleryView.setAdapter(mGalleryAdapter);

			final MovieNumberAdapter adapter = new MovieNumberAdapter();
			// The grid starts on the first page: 15 episodes give 1 to 15, and 45 give 1 to 21.
			if (setNum <= SET_NUM) {
				for (int x = 1; x < setNum + 1; x++) {
					adapter.addItem(String.valueOf(x));
				}
			} else {
				for (int x = 1; x < SET_NUM + 1; x++) {
					adapter.addItem(String.valueOf(x));
				}
			}
			myGridView.setAdapter(adapter);
			// Grid taps go to onItemClick, which reads the tapped number.
			myGridView.setOnItemClickListener(this);

			mGalleryAdapter
					.setOnItemClickListener(new OnRecyclerViewItemClickListener<Integer>() {

						@Override
						public void onItemClick(View view, Integer position) {
							// Page p covers episodes p*21+1 to (p+1)*21. If that end reaches
							// setNum, the page stops at setNum. With 45 episodes, page 2 gives 63
							// ≥ 45, so 43 to 45.
							int mCountNum = (position + 1) * SET_NUM;
							if (mCountNum >= setNum
									&& mCountNum <= galleryView.getAdapter().getItemCount()
											* SET_NUM) {
								// The grid is emptied and refilled, and then the adapter is set
								// again to show the new numbers.
								adapter.removeAllItem();
								for (int j = position * SET_NUM + 1; j < setNum + 1; j++) {
									adapter.addItem(String.valueOf(j));

								}
								myGridView.setAdapter(adapter);
							} else {
								// A full page: with 45 episodes, page 0 gives 1 to 21 and page 1
								// gives 22 to 42.
								adapter.removeAllItem();
								for (int j = position * SET_NUM + 1; j < (position + 1)
										* SET_NUM + 1; j++) {
									adapter.addItem(String.valueOf(j));

								}
								myGridView.setAdapter(adapter);
							}

						}
					});

		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the header lets the old view go; the next onViewCreated inflates a new one.
		if (headerView != null) {
			headerView = null;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mActivity, IjkVideoActivity.class);
		// The tab's number names the episode: its vcode is the data URI.
		intent.setData(Uri.parse(mVideoInfo.getAlists().get(Integer.valueOf(((TextView) v).getText().toString()) - 1).getVcode()));
		// Each tab id maps to alists index 0 to 6, adding its subtitle and a URL of TUDOU_BASE,
		// acode, "/", vcode and TUDO_END. Any other id starts the activity with only the data URI.
		switch (v.getId()) {
		case R.id.tab1:
			intent.putExtra("videoTitle", mVideoInfo.getAlists().get(0)
					.getSubTitle());
			intent.putExtra("videourl", UrlContent.TUDOU_BASE
					+ mVideoInfo.getAlists().get(0).getAcode() + "/"
					+ mVideoInfo.getAlists().get(0).getVcode()
					+ UrlContent.TUDO_END);
			break;
		case R.id.tab2:
			intent.putExtra("videoTitle", mVideoInfo.getAlists().get(1)
					.getSubTitle());
			intent.putExtra("videourl", UrlContent.TUDOU_BASE
					+ mVideoInfo.getAlists().get(1).getAcode() + "/"
					+ mVideoInfo.getAlists().get(1).getVcode()
					+ UrlContent.TUDO_END);
			break;
		case R.id.tab3:
			intent.putExtra("videoTitle", mVideoInfo.getAlists().get(2)
					.getSubTitle());
			intent.putExtra("videourl", UrlContent.TUDOU_BASE
					+ mVideoInfo.getAlists().get(2).getAcode() + "/"
					+ mVideoInfo.getAlists().get(2).getVcode()
					+ UrlContent.TUDO_END);
			break;
		case R.id.tab4:
			intent.putExtra("videoTitle", mVideoInfo.getAlists().get(3)
					.getSubTitle());
			intent.putExtra("videourl", UrlContent.TUDOU_BASE
					+ mVideoInfo.getAlists().get(3).getAcode() + "/"
					+ mVideoInfo.getAlists().get(3).getVcode()
					+ UrlContent.TUDO_END);
			break;
		case R.id.tab5:
			intent.putExtra("videoTitle", mVideoInfo.getAlists().get(4)
					.getSubTitle());
			intent.putExtra("videourl", UrlContent.TUDOU_BASE
					+ mVideoInfo.getAlists().get(4).getAcode() + "/"
					+ mVideoInfo.getAlists().get(4).getVcode()
					+ UrlContent.TUDO_END);
			break;
		case R.id.tab6:
			intent.putExtra("videoTitle", mVideoInfo.getAlists().get(5)
					.getSubTitle());
			intent.putExtra("videourl", UrlContent.TUDOU_BASE
					+ mVideoInfo.getAlists().get(5).getAcode() + "/"
					+ mVideoInfo.getAlists().get(5).getVcode()
					+ UrlContent.TUDO_END);
			break;
		case R.id.tab7:
			intent.putExtra("videoTitle", mVideoInfo.getAlists().get(6)
					.getSubTitle());
			intent.putExtra("videourl", UrlContent.TUDOU_BASE
					+ mVideoInfo.getAlists().get(6).getAcode() + "/"
					+ mVideoInfo.getAlists().get(6).getVcode()
					+ UrlContent.TUDO_END);
			break;
		}
		// The player opens for every click on a tab.
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid item's text is its 1-based episode number: "22" selects alists index 21.
		TextView textView = (TextView) view;
		int pos = Integer.valueOf(textView.getText().toString()) - 1;
		Intent intent = new Intent(mActivity, IjkVideoActivity.class);
		intent.setData(Uri.parse(mVideoInfo.getAlists().get(pos).getVcode()));
		intent.putExtra("videoTitle", mVideoInfo.getAlists().get(pos)
				.getSubTitle());
		// The URL is built the same way as for the tabs in onClick.
		intent.putExtra("videourl", UrlContent.TUDOU_BASE
				+ mVideoInfo.getAlists().get(pos).getAcode() + "/"
				+ mVideoInfo.getAlists().get(pos).getVcode() + UrlContent.TUDO_END);
		startActivity(intent);
	}
}
