/*
 * Shows a grid of videos below an auto-scrolling banner pager, both filled from one home-page
 * request. Tapping a banner or a grid item starts the video player with that entry's link.
 * onCreateView builds the grid and its banner header and starts scrolling, and onViewCreated fires
 * the request. onGetHttp builds the banner pages from the response and hands the whole message to
 * a new grid adapter.
 */
package me.galnomex.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.galnomex.R;
import me.galnomex.activitys.IjkVideoActivity;
import me.galnomex.adapter.ContentsNetAdapter;
import me.galnomex.adapter.ContentsNetPagerAdapter;
import me.galnomex.base.GalnoMexFragment;
import me.galnomex.domain.Msg;
import me.galnomex.domain.GalnoMexContents;
import me.galnomex.domain.Yingshiyinyue;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.pagerIndicator.CirclePageIndicator;
import me.galnomex.view.AutoScrollViewPager;
import me.galnomex.view.GridViewWithHeaderAndFooter;

public class TvContentsNetFragment extends GalnoMexFragment {
	private GridViewWithHeaderAndFooter mGridView;
	private CirclePageIndicator mIndicator;
	private AutoScrollViewPager mViewPager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_content_net_app, container, false);
		mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.grid);
		// The banner layout becomes the grid's header, so the pager and indicator are looked up
		// inside it rather than in the fragment view.
		View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_contentnet_app, container, false);
		mGridView.addHeaderView(headerView);

		mViewPager = (AutoScrollViewPager) headerView.findViewById(R.id.auto_pager);
		mIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);

		// Scrolling starts before any adapter is set, because the pages only arrive later in
		// onGetHttp.
		mViewPager.startAutoScroll();
		mViewPager.setBorderAnimation(true);
		mViewPager.setInterval(3000);

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The response for this fixed address comes back through onGetHttp as a GalnoMexContents.
		HttpConnectUtil.getGsonRun("http://video-portal.example/video/homePageVideos", this);
	}

	@Override
	public <T> void onGetHttp(T t) {
		super.onGetHttp(t);
		GalnoMexContents contents = (GalnoMexContents) t;
		Msg msg = contents.getMsg();
		LayoutInflater mInflater = LayoutInflater.from(mActivity);

		initViewPager(msg.getYingshiyinyues(), mInflater);
		ContentsNetAdapter mAdapter = new ContentsNetAdapter();
		// The whole message is added as a single item, and the adapter supplies the grid cells
		// from it.
		mAdapter.addItem(msg);
		mGridView.setAdapter(mAdapter);
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, IjkVideoActivity.class);
				// the grid header row takes the first two positions
				intent.putExtra("videourl", mAdapter.getItem(position - 2).getV());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Builds one pager page per banner entry, each showing its title and image. Tapping the image
	 * plays that entry's link. An empty list gives a pager with no pages.
	 */
	private void initViewPager(List<Yingshiyinyue> item,
			LayoutInflater mInflater) {
		ArrayList<View> pages = new ArrayList<>();
		int lengh = item.size();
		for (int i = 0; i < lengh; i++) {
			RelativeLayout headerView = (RelativeLayout) mInflater.inflate(R.layout.item_content_net_header_app, null);
			SimpleDraweeView iv = (SimpleDraweeView) headerView.findViewById(R.id.image);
			TextView titleView = (TextView) headerView.findViewById(R.id.tv_title);
			titleView.setText(item.get(i).getTitle());
			iv.setImageURI(Uri.parse(item.get(i).getUrl()));
			// The anonymous listener needs a final copy of the loop index to know which entry it
			// belongs to.
			final int pos = i;
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, IjkVideoActivity.class);
					intent.putExtra("videourl", item.get(pos).getV());
					startActivity(intent);
				}
			});
			pages.add(headerView);
		}
		ContentsNetPagerAdapter mAdapter = new ContentsNetPagerAdapter(pages);
		mViewPager.setAdapter(mAdapter);
		// The indicator is bound after the adapter is set, so it follows the finished page list.
		mIndicator.setViewPager(mViewPager);
	}
}
