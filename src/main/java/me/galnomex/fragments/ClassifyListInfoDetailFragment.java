/*
 * Shows one video's detail as a pull-to-refresh list. The list header holds the poster, the
 * description and an episode picker, and below it sits a second list requested with the video's
 * channel, area and categories. A refresh fetches the detail by the video id from the arguments.
 * onGetHttp keeps the detail in mVideoInfo and, on the first reply with episodes, fills mParms and
 * requests the list, whose pages arrive in onPostHttp and continue through onLoadMore.
 * initHeaderView fills the header and hands the episode count to selectTab, which shows up to
 * seven numbered tabs or, past seven, a paged grid of 21 numbers per page. Tab and grid clicks
 * both turn an episode number into an intent for IjkVideoActivity.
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
import me.galnomex.adapter.ClassifyInfoDetailAdapter;
import me.galnomex.adapter.MoveInfoRecyclerViewAdapter;
import me.galnomex.adapter.MovieNumberAdapter;
import me.galnomex.base.GalnoMexBasePullDropDownFragment;
import me.galnomex.domain.VideoInfo;
import me.galnomex.domain.VideoInfoBean;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.listener.OnRecyclerViewItemClickListener;
import me.galnomex.url.UrlContent;
import me.galnomex.view.MyGridView;
import me.galnomex.widget.ExpandableTabLayout;

/**
 * The fragment is itself the click listener for the header tabs and the item listener for the
 * episode grid, so both routes end in onClick and onItemClick below.
 */
public class ClassifyListInfoDetailFragment extends GalnoMexBasePullDropDownFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ClassifyInfoDetailAdapter mAdapter;
    private String mVideoId;
    private VideoInfo mVideoInfo;
    /**
     * Query for the list request: channel, area and categories in that order. It is filled once,
     * from the first detail reply that has episodes, and reused by every later page request.
     */
    private List<String> mParms = new ArrayList<>();
    private View headerView;
    /**
     * Numbers per page of the episode grid when there are more than seven episodes; also the
     * divisor for the page count.
     */
    public static final int SET_NUM = 21;
    //是否是第一次请求
    private int isGetNetFrist = 0;

    /**
     * Puts the video id in the arguments under "videoId", the same key onCreate reads back, so the
     * two must change together.
     */
    public static ClassifyListInfoDetailFragment getInstance(String videoId) {
        ClassifyListInfoDetailFragment mInstance = new ClassifyListInfoDetailFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("videoId", videoId);
        mInstance.setArguments(mBundle);
        return mInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoId = getArguments().getString("videoId");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new ClassifyInfoDetailAdapter(mActivity, 2);
        // Inflated without a parent and kept in headerView so initHeaderView can fill it once the
        // detail arrives.
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_video_info_detail_app, null);
        mListView.addHeaderView(headerView);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        super.onRefreshBegin(frame);
        // Only the detail is requested here; the list request follows from onGetHttp, so a refresh
        // reaches the list only through the detail reply.
        HttpConnectUtil.getChannelListDetailRun(mVideoId, this);
    }

    @Override
    public <T> void onGetHttp(T result) {
        super.onGetHttp(result);
        VideoInfoBean mInfoBean = (VideoInfoBean) result;
        // A reply whose first message has no episodes changes nothing: no counter step, no list
        // request and no header.
        if (mInfoBean.getMsgs().get(0).getAlists().size() == 0) {
            return;
        }
        // Counts the replies with episodes, so the first of them fills mParms and starts the list
        // request.
        isGetNetFrist++;
        mVideoInfo = mInfoBean.getMsgs().get(0);
        if (isGetNetFrist == 1) {
            mParms.add(mVideoInfo.getChannel());
            mParms.add(mVideoInfo.getGroup().getArea());
            mParms.add(mVideoInfo.getGroup().getCategories());
        }
        if (isGetNetFrist == 1) {
            HttpConnectUtil.getVideoClassinfoDetai(mParms, page, this);
        }
        // The header is rebuilt on every reply with episodes, including later refreshes, while
        // mParms and the list request stay as the first reply set them.
        initHeaderView(mInfoBean.getMsgs().get(0));
    }

    @Override
    public <T> void onPostHttp(T result) {
        super.onPostHttp(result);
        VideoInfoBean mPostInfoBean = (VideoInfoBean) result;
        // A non-empty page is appended and the bottom loader released for the next one; an empty
        // page turns off auto-loading at the bottom.
        if (mPostInfoBean.getMsgs().size() != 0) {
            mAdapter.addItemsInGrid(mPostInfoBean.getMsgs());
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

    private void initHeaderView(VideoInfo info) {
        SimpleDraweeView imageView = (SimpleDraweeView) headerView.findViewById(R.id.image);
        imageView.setImageURI(Uri.parse(info.getTudouInfo().getPicUrl200x300()));

        TextView mDesView = (TextView) headerView.findViewById(R.id.video_des);
        // An empty description leaves the view's existing text in place.
        if (!TextUtils.isEmpty(info.getGroup().getDesc())) {
            mDesView.setText(info.getGroup().getDesc());
        }
        headerView.setVisibility(View.VISIBLE);
        final ExpandableTabLayout rootLayout = (ExpandableTabLayout) headerView
                .findViewById(R.id.expandlayout);
        final LinearLayout tabLayout = (LinearLayout) headerView.findViewById(R.id.setLayout);
        final RecyclerView galleryView = (RecyclerView) headerView.findViewById(R.id.gallery);
        final MyGridView setGridView = (MyGridView)headerView.findViewById(R.id.list);
        // The tabs are looked up from the fragment's root view, not from headerView. tab7 gets no
        // listener here; selectTab wires it only when there are exactly seven episodes.
        TextView tab1 = (TextView) getView().findViewById(R.id.tab1);
        TextView tab2 = (TextView) getView().findViewById(R.id.tab2);
        TextView tab3 = (TextView) getView().findViewById(R.id.tab3);
        TextView tab4 = (TextView) getView().findViewById(R.id.tab4);
        TextView tab5 = (TextView) getView().findViewById(R.id.tab5);
        TextView tab6 = (TextView) getView().findViewById(R.id.tab6);
        TextView tab7 = (TextView) getView().findViewById(R.id.tab7);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        tab5.setOnClickListener(this);
        tab6.setOnClickListener(this);
        // The episode count decides which picker layout selectTab builds.
        selectTab(info.getAlists().size(),tab1, tab2, tab3, tab4, tab5, tab6, tab7, rootLayout,tabLayout,galleryView,setGridView);


    }

    /**
     * Lays out the episode picker for setNum episodes. Up to seven, tabs past setNum are made
     * INVISIBLE, so they keep their space. Above seven, the tabs stay, and the header also gets a
     * touch toggle, a strip of pages and a grid of up to 21 numbers. onGetHttp never passes zero,
     * since it returns early on an empty episode list.
     */
    public void selectTab(final int setNum,TextView one,TextView two,TextView three,TextView four,TextView five,TextView six,final TextView seven,
                          final ExpandableTabLayout rootView,
                          final LinearLayout tabLayout,
                          final RecyclerView galleryView,
                          final MyGridView myGridView) {
        // Stops before touching any view when the activity is finishing or the gallery view is
        // missing.
        if (mActivity.isFinishing() == true) {
            return;
        }
        if (galleryView == null) {
            return;
        }
        // The page strip scrolls sideways.
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        galleryView.setLayoutManager(manager);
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
                    // Exactly seven episodes: tab7, the one tab initHeaderView leaves unwired, is
                    // made clickable and given its listener, a background and the text "7" that
                    // onClick parses.
                    seven.setClickable(true);
                    seven.setOnClickListener(this);
                    seven.setBackgroundColor(Color.parseColor("#F7F7FB"));
                    seven.setText("7");
                break;
        }
        if (setNum > 7) {
            // Each touch on the expandable header swaps what is shown by its open state at that
            // moment: closed shows the page strip, open shows the tabs, with tab7's background
            // changed to match. Returning false leaves the touch unconsumed, so it goes on to the
            // header's own handling.
            rootView.getHeaderLayout().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (rootView.isOpened() == false) {
                        tabLayout.setVisibility(View.GONE);
                        galleryView.setVisibility(View.VISIBLE);
                        seven.setBackgroundDrawable(getResources().getDrawable(R.drawable.galnomex_top));
                    } else {
                        galleryView.setVisibility(View.GONE);
                        tabLayout.setVisibility(View.VISIBLE);
                        seven.setBackgroundDrawable(getResources().getDrawable(R.drawable.galnomex_bottom));
                    }
                    return false;
                }
            });
            String[] resourceItems;
            int GalleryCount;
            // Page count is setNum / 21 rounded up. For 45 episodes, 45 / 21 is 2 with remainder
            // 3, so there are 3 pages; 42 divides evenly and gives 2.
            if (setNum % SET_NUM == 0) {
                GalleryCount = setNum / SET_NUM;
            } else {
                GalleryCount = (setNum / SET_NUM) + 1;
            }
            resourceItems = new String[GalleryCount];
            for (int index = 0; index < GalleryCount; index++) {
                // Page labels are taken from UrlContent.SET_VIDEO by index, so that array needs at
                // least GalleryCount entries.
                resourceItems[index] = UrlContent.SET_VIDEO[index];
            }
            final MoveInfoRecyclerViewAdapter mGalleryAdapter = new MoveInfoRecyclerViewAdapter(resourceItems);
            galleryView.setAdapter(mGalleryAdapter);
            final MovieNumberAdapter adapter = new MovieNumberAdapter();
            // The grid opens on page one: numbers 1 to setNum if they fit, otherwise 1 to 21.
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
            // Grid cells go to onItemClick, which reads each cell's number text as the episode.
            myGridView.setOnItemClickListener(this);
            mGalleryAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<Integer>() {
                @Override
                public void onItemClick(View view, Integer position) {
                    // Page 'position' covers numbers position*21+1 through (position+1)*21. If
                    // that end reaches setNum and is within the page count*21, the page is the
                    // short last one. For example, with 45 episodes, position 2 lists 43–45.
                    int mCountNum = (position+1)*SET_NUM;
                    if (mCountNum >= setNum&&mCountNum<=galleryView.getAdapter().getItemCount()*SET_NUM) {
                        adapter.removeAllItem();
                        for (int j = position * SET_NUM + 1; j < setNum + 1; j++) {
                            adapter.addItem(String.valueOf(j));
                        }
                        myGridView.setAdapter(adapter);
                    } else {
                        // Any other page is a full 21 numbers; position 1 lists 22 through 42.
                        adapter.removeAllItem();
                        for (int j = position * SET_NUM + 1; j < (position + 1) * SET_NUM + 1; j++) {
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
        // Releases the header along with the view; onViewCreated inflates a new one for the next
        // view.
        if (headerView != null) {
            headerView = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Needs mVideoInfo from a detail reply and a tab whose text is a number from 1 to the
        // episode count; any other text throws when parsed.
        Intent mIntent = new Intent(mActivity, IjkVideoActivity.class);
        // The tab's number names the episode: its vcode is the intent data.
        mIntent.setData(Uri.parse(mVideoInfo.getAlists().get(Integer.valueOf(((TextView) view).getText().toString()) - 1).getVcode()));
        // Each tab id adds the title and play URL of the episode at its fixed index, tab1 at 0
        // through tab7 at 6. The URL is TUDOU_BASE, the acode, a slash, the vcode and TUDO_END. An
        // id outside these leaves the intent with only the data set above.
        switch (view.getId()) {
            case R.id.tab1:
                mIntent.putExtra("videoTitle", mVideoInfo.getAlists().get(0).getSubTitle());
                mIntent.putExtra("videourl", UrlContent.TUDOU_BASE + mVideoInfo.getAlists().get(0).getAcode() + "/" + mVideoInfo.getAlists().get(0).getVcode() + UrlContent.TUDO_END);
                break;
            case R.id.tab2:
                mIntent.putExtra("videoTitle", mVideoInfo.getAlists().get(1).getSubTitle());
                mIntent.putExtra("videourl", UrlContent.TUDOU_BASE + mVideoInfo.getAlists().get(1).getAcode() + "/" + mVideoInfo.getAlists().get(1).getVcode() + UrlContent.TUDO_END);
                break;
            case R.id.tab3:
                mIntent.putExtra("videoTitle", mVideoInfo.getAlists().get(2).getSubTitle());
                mIntent.putExtra("videourl", UrlContent.TUDOU_BASE + mVideoInfo.getAlists().get(2).getAcode() + "/" + mVideoInfo.getAlists().get(2).getVcode() + UrlContent.TUDO_END);
                break;
            case R.id.tab4:
                mIntent.putExtra("videoTitle", mVideoInfo.getAlists().get(3).getSubTitle());
                mIntent.putExtra("videourl", UrlContent.TUDOU_BASE + mVideoInfo.getAlists().get(3).getAcode() + "/" + mVideoInfo.getAlists().get(3).getVcode() + UrlContent.TUDO_END);
                break;
            case R.id.tab5:
                mIntent.putExtra("videoTitle", mVideoInfo.getAlists().get(4).getSubTitle());
                mIntent.putExtra("videourl", UrlContent.TUDOU_BASE + mVideoInfo.getAlists().get(4).getAcode() + "/" + mVideoInfo.getAlists().get(4).getVcode() + UrlContent.TUDO_END);
                break;
            case R.id.tab6:
                mIntent.putExtra("videoTitle", mVideoInfo.getAlists().get(5).getSubTitle());
                mIntent.putExtra("videourl", UrlContent.TUDOU_BASE + mVideoInfo.getAlists().get(5).getAcode() + "/" + mVideoInfo.getAlists().get(5).getVcode() + UrlContent.TUDO_END);
                break;
            case R.id.tab7:
                mIntent.putExtra("videoTitle", mVideoInfo.getAlists().get(6).getSubTitle());
                mIntent.putExtra("videourl", UrlContent.TUDOU_BASE + mVideoInfo.getAlists().get(6).getAcode() + "/" + mVideoInfo.getAlists().get(6).getVcode() + UrlContent.TUDO_END);
                break;

            default:
                break;
        }
        startActivity(mIntent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        try {
            TextView mTextView =(TextView)view;
            String text =mTextView.getText().toString();
            // A cell's text is the 1-based episode number, so "22" reads alists index 21.
            int pos = Integer.valueOf(text)-1;
            Intent mIntent = new Intent(mActivity, IjkVideoActivity.class);
            mIntent.setData(Uri.parse(mVideoInfo.getAlists().get(pos).getVcode()));
            mIntent.putExtra("videoTitle", mVideoInfo.getAlists().get(pos).getSubTitle());
            mIntent.putExtra("videourl", UrlContent.TUDOU_BASE + mVideoInfo.getAlists().get(pos).getAcode() + "/" + mVideoInfo.getAlists().get(pos).getVcode() + UrlContent.TUDO_END);

            startActivity(mIntent);
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();

        }



    }
}
