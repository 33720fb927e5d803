/*
 * Shows the detail header for one show and opens the player for a chosen episode. onViewCreated
 * asks HttpConnectUtil for the channel detail of the argument string. onGetHttp keeps the first
 * message in mVideoInfo and builds the header. selectTab shapes the header from the episode count:
 * up to seven numbered tabs, or, beyond seven, a page gallery plus a grid of SET_NUM episodes per
 * page. Tab clicks and grid clicks both turn a 1-based episode number into an IjkVideoActivity
 * intent that carries the vcode as data and a URL and title as extras.
 */
package me.galnomex.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import me.galnomex.R;
import me.galnomex.activitys.IjkVideoActivity;
import me.galnomex.adapter.MoveInfoRecyclerViewAdapter;
import me.galnomex.adapter.MovieNumberAdapter;
import me.galnomex.base.GalnoMexFragment;
import me.galnomex.domain.Alist;
import me.galnomex.domain.VideoInfo;
import me.galnomex.domain.VideoInfoBean;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.listener.OnRecyclerViewItemClickListener;
import me.galnomex.url.UrlContent;
import me.galnomex.view.MyGridView;
import me.galnomex.widget.ExpandableTabLayout;

public class SearchInfoDetailFragment extends GalnoMexFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Number of episodes per grid page and per gallery entry. All the page arithmetic in selectTab
     * and its gallery listener works in multiples of it.
     */
    public static final int SET_NUM=21;
    /**
     * Container that receives the inflated header. Each onGetHttp that has episodes adds one more
     * header view to it.
     */
    LinearLayout mHeaderLayout;
    private String mTitle;

    /**
     * Set only when the response has episodes. Both click handlers index into its alists list.
     */
    private VideoInfo mVideoInfo;
    /**
     * The string is stored under "id" and later passed unchanged to getChannelListDetailRun.
     */
    public static SearchInfoDetailFragment getInstance(String title){
        SearchInfoDetailFragment fragment=new SearchInfoDetailFragment();
        Bundle mBundle=new Bundle();
        mBundle.putString("id",title);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle=getArguments().getString("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.activity_list_info_detail_app, container,false);
        mHeaderLayout=(LinearLayout)view.findViewById(R.id.headlayout);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDialog.show();
        // This fragment is the listener, so the parsed VideoInfoBean comes back through onGetHttp.
        HttpConnectUtil.getChannelListDetailRun(mTitle,this);
    }

    @Override
    public <T> void onGetHttp(T t) {
        super.onGetHttp(t);
         VideoInfoBean bean= (VideoInfoBean) t;
        // Only the first message is read. With no episodes, the header is not built and mVideoInfo
        // keeps its earlier value.
        if (bean.getMsgs().get(0).getAlists().size()!=0){
            mVideoInfo=bean.getMsgs().get(0);
            initHeaderView(mHeaderLayout,bean.getMsgs().get(0));
        }
    }

    private void initHeaderView(LinearLayout mHeaderLayout, VideoInfo info) {
        // Inflated without a parent and added to mHeaderLayout only at the end, after all its
        // views are filled.
        View view=LayoutInflater.from(mActivity).inflate(R.layout.item_tv_list_infao_header_app,null);
        SimpleDraweeView imageView=(SimpleDraweeView)view.findViewById(R.id.image);
        imageView.setImageURI(Uri.parse(info.getTudouInfo().getPicUrl200x300()));
        TextView mTitleView=(TextView)view.findViewById(R.id.video_title);
        mTitleView.setText(info.getTitle());

        ExpandableTabLayout   rootLayout=(ExpandableTabLayout)view.findViewById(R.id.expandlayout);
        LinearLayout tabLayout=(LinearLayout)view.findViewById(R.id.setLayout);
        RecyclerView  gallery=(RecyclerView)view.findViewById(R.id.gallery);
        MyGridView setGridView=(MyGridView)view.findViewById(R.id.list);

        TextView tab1=(TextView)view.findViewById(R.id.tab1);
        TextView tab2=(TextView)view.findViewById(R.id.tab2);
        TextView tab3=(TextView)view.findViewById(R.id.tab3);
        TextView tab4=(TextView)view.findViewById(R.id.tab4);
        TextView tab5=(TextView)view.findViewById(R.id.tab5);
        TextView tab6=(TextView)view.findViewById(R.id.tab6);
        TextView tab7=(TextView)view.findViewById(R.id.tab7);
        // Tabs one to six get the listener here whatever the count. Tab seven gets it only when
        // selectTab sees exactly seven episodes.
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        tab5.setOnClickListener(this);
        tab6.setOnClickListener(this);
        selectTab(info.getAlists().size(),tab1,tab2,tab3,tab4,tab5,tab6,tab7,rootLayout,tabLayout,gallery,setGridView);
        mHeaderLayout.addView(view);
    }
    /**
     * Configures the header for setNum episodes. For 1 to 7, the switch hides the tabs past the
     * count; for example, 3 hides tabs four to seven. For counts over 7, the switch does nothing,
     * and the block below builds the paged gallery and grid instead. The gallery's horizontal
     * layout manager is set in every case.
     */
    public void selectTab(int setNum, TextView one ,TextView two, TextView three, TextView four, TextView five,TextView six,TextView seven, final ExpandableTabLayout rootView,
                           final LinearLayout tabLayout, final RecyclerView gallery, final MyGridView myGridView){
            LinearLayoutManager manager=new LinearLayoutManager(mActivity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            gallery.setLayoutManager(manager);
            switch (setNum){
                case 1:
                    one.setBackgroundDrawable(getResources().getDrawable(R.drawable.galnomex_toolbar_bg));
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
                    three.setBackgroundDrawable(getResources().getDrawable(R.drawable.galnomex_toolbar_bg));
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
                    five.setBackgroundDrawable(getResources().getDrawable(R.drawable.galnomex_toolbar_bg));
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
                // Exactly seven: tab seven becomes a clickable episode tab with text 7 and no
                // background. With more episodes, it instead shows the top or bottom drawable set
                // by the touch listener below.
                case 7:
                    seven.setClickable(true);
                    seven.setOnClickListener(this);
                    seven.setBackgroundDrawable(null);
                    seven.setText("7");
                    break;
            }
            if (setNum>7){
                // When the header is touched while closed, the tab row is swapped for the page
                // gallery; when touched while open, it is swapped back. Returning false lets the
                // touch continue to the layout's own handling.
                rootView.getHeaderLayout().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (!rootView.isOpened()){
                            tabLayout.setVisibility(View.GONE);
                            gallery.setVisibility(View.VISIBLE);
                            seven.setBackgroundDrawable(getResources().getDrawable(R.drawable.galnomex_top));
                        }else {
                            gallery.setVisibility(View.GONE);
                            tabLayout.setVisibility(View.VISIBLE);
                            seven.setBackgroundDrawable(getResources().getDrawable(R.drawable.galnomex_bottom));
                        }
                        return false;
                    }
                });
                MoveInfoRecyclerViewAdapter mGalleryAdapter;
                // Episodes are shown in pages of SET_NUM; one gallery entry per page
                int GalleryCount;
                // Ceiling division: 42 episodes make 2 pages, and 50 make 3.
                if (setNum%SET_NUM==0){
                    GalleryCount=setNum/SET_NUM;
                }else {
                    GalleryCount=setNum/SET_NUM+1;
                }
                String [] resourceItems=new String[GalleryCount];
                // Page labels are taken from UrlContent.SET_VIDEO in order, so that array needs at
                // least GalleryCount entries.
                for (int i=0;i<GalleryCount;i++){
                    resourceItems[i]= UrlContent.SET_VIDEO[i];
                }
                mGalleryAdapter=new MoveInfoRecyclerViewAdapter(resourceItems);
                gallery.setAdapter(mGalleryAdapter);
                final MovieNumberAdapter adapter=new MovieNumberAdapter();
                // The grid starts on page one. It lists 1 to setNum when that fits in one page,
                // and 1 to 21 otherwise.
                if (setNum<=SET_NUM){
                    for (int x = 1;x<setNum+1;x++){
                        adapter.addItem(String.valueOf(x));
                    }
                }else {
                    for (int x = 1;x<SET_NUM+1;x++){
                        adapter.addItem(String.valueOf(x));
                    }
                }
                myGridView.setAdapter(adapter);
                myGridView.setOnItemClickListener(this);
                mGalleryAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<Integer>() {
                    @Override
                    public void onItemClick(View view, Integer position) {
                        // mCountNum is the last episode number a full page at this position would
                        // hold. With 50 episodes, page 1 gives 42 < 50 and lists 22..42. Page 2
                        // gives 63, and the else branch lists 43..50.
                        int mCountNum=(position+1)*SET_NUM;
                        // The first test holds for every page that ends before the last episode,
                        // so such pages list all 21 numbers.
                        if ((mCountNum<setNum)||(mCountNum>SET_NUM*gallery.getAdapter().getItemCount())){
                            // The same adapter is refilled and set on the grid again, so the grid
                            // redraws with the new numbers.
                            adapter.removeAllItem();
                            for (int j = position * SET_NUM + 1; j < SET_NUM * (position + 1) + 1; j++) {
                                adapter.addItem(String.valueOf(j));
                            }
                            myGridView.setAdapter(adapter);
                        }else {
                            adapter.removeAllItem();
                            for (int j = position * SET_NUM + 1; j < setNum + 1; j++) {
                                adapter.addItem(String.valueOf(j));
                            }
                            myGridView.setAdapter(adapter);
                        }
                    }
                });
            }
    }


    /**
     * Handles the numbered tabs. The tab's text must parse as an integer, since it picks the
     * episode used for the intent data.
     */
    @Override
    public void onClick(View v) {
        // The tab's number names the episode: its vcode is the intent's data.
        Intent intent=new Intent(mActivity, IjkVideoActivity.class);
        intent.setData(Uri.parse(mVideoInfo.getAlists().get(Integer.valueOf(((TextView) v).getText().toString()) - 1).getVcode()));

        // The extras use a fixed index per tab id, tab1 to 0 through tab7 to 6. The URL is the
        // base constant, then acode, a slash, vcode and the end constant; for example, tab3 uses
        // alists entry 2.
        switch (v.getId()){
            case R.id.tab1:
                intent.putExtra("videourl", UrlContent.TUDOU_BASE + mVideoInfo.getAlists().get(0).getAcode()
                        + "/" + mVideoInfo.getAlists().get(0).getVcode() + UrlContent.TUDO_END);
                intent.putExtra("videoTitle",mVideoInfo.getAlists().get(0).getSubTitle());
                break;
            case R.id.tab2:
                intent.putExtra("videourl", UrlContent.TUDOU_BASE + mVideoInfo.getAlists().get(1).getAcode()
                        + "/" + mVideoInfo.getAlists().get(1).getVcode() + UrlContent.TUDO_END);
                intent.putExtra("videoTitle",mVideoInfo.getAlists().get(1).getSubTitle());
                break;
            case R.id.tab3:
                intent.putExtra("videourl",UrlContent.TUDOU_BASE+mVideoInfo.getAlists().get(2).getAcode()
                        +"/"+mVideoInfo.getAlists().get(2).getVcode()+UrlContent.TUDO_END);
                intent.putExtra("videoTitle",mVideoInfo.getAlists().get(2).getSubTitle());
                break;
            case R.id.tab4:
                intent.putExtra("videourl",UrlContent.TUDOU_BASE+mVideoInfo.getAlists().get(3).getAcode()
                        +"/"+mVideoInfo.getAlists().get(3).getVcode()+UrlContent.TUDO_END);
                intent.putExtra("videoTitle",mVideoInfo.getAlists().get(3).getSubTitle());
                break;
            case R.id.tab5:
                intent.putExtra("videourl",UrlContent.TUDOU_BASE+mVideoInfo.getAlists().get(4).getAcode()
                        +"/"+mVideoInfo.getAlists().get(4).getVcode()+UrlContent.TUDO_END);
                intent.putExtra("videoTitle",mVideoInfo.getAlists().get(4).getSubTitle());
                break;
            case R.id.tab6:
                intent.putExtra("videourl",UrlContent.TUDOU_BASE+mVideoInfo.getAlists().get(5).getAcode()
                        +"/"+mVideoInfo.getAlists().get(5).getVcode()+UrlContent.TUDO_END);
                intent.putExtra("videoTitle",mVideoInfo.getAlists().get(5).getSubTitle());
                break;
            case R.id.tab7:
                intent.putExtra("videourl",UrlContent.TUDOU_BASE+mVideoInfo.getAlists().get(6).getAcode()
                        +"/"+mVideoInfo.getAlists().get(6).getVcode()+UrlContent.TUDO_END);
                intent.putExtra("videoTitle",mVideoInfo.getAlists().get(6).getSubTitle());
                break;
        }
        startActivity(intent);
    }

    /**
     * Grid cells hold 1-based episode numbers, so a cell showing 43 opens alists entry 42. An
     * index past the list is caught and logged, and no activity starts.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
            TextView textView=(TextView)view;
            int pos=Integer.valueOf(textView.getText().toString())-1;
            Intent intent=new Intent(mActivity, IjkVideoActivity.class);
            intent.setData(Uri.parse(mVideoInfo.getAlists().get(pos).getVcode()));
            intent.putExtra("videoTitle",mVideoInfo.getAlists().get(pos).getSubTitle());
            intent.putExtra("videourl",UrlContent.TUDOU_BASE+mVideoInfo.getAlists()
                    .get(pos).getAcode()
                    +"/"+mVideoInfo.getAlists().get(pos).getVcode()+UrlContent.TUDO_END);
            startActivity(intent);
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }
    }
}
