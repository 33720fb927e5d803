/*
 * Shows a detail popup for one Dg item passed in the launching intent, with a picture pager,
 * title, scrollable description, up to two link buttons and a comment list. The tag's comments are
 * requested at the end of setup; onGetHttp fills the list, and onPostHttp appends the user's own
 * comment after a successful post. Posting needs a stored login, otherwise the login screen opens.
 * The tagId and userId extras are used for both the fetch and the post.
 */
package me.galnomex.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.galnomex.R;
import me.galnomex.adapter.ContentsNetPagerAdapter;
import me.galnomex.adapter.DgCommentAdapter;
import me.galnomex.domain.CommentTag;
import me.galnomex.domain.Dg;
import me.galnomex.domain.Pic;
import me.galnomex.domain.VideoTagComment;
import me.galnomex.domain.VideoTagCommentBean;
import me.galnomex.domain.VideoTagCommentUser;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.listener.HttpListener;
import me.galnomex.pagerIndicator.CirclePageIndicator;
import me.galnomex.util.DisplayUtil;
import me.galnomex.util.SharedUtil;
import me.galnomex.view.AutoScrollViewPager;

public class DgActivity extends FragmentActivity implements View.OnClickListener, HttpListener{
    private EditText mEditText;
    /**
     * Created before the fetch starts, so both onGetHttp and onPostHttp find it when they add
     * comments.
     */
    public DgCommentAdapter mAdapter;
    private ListView mListView;
    private String tagId,userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dg_app);
        initView();
    }

    private void initView(){
        // The intent must carry a serializable "dg" extra and the "tagId" and "userId" strings
        // used later for fetching and posting comments.
        final Dg mDg = (Dg) getIntent().getExtras().getSerializable("dg");
        tagId = getIntent().getExtras().getString("tagId");
        userId = getIntent().getExtras().getString("userId");
        final View mRootView = findViewById(R.id.root);
        ViewGroup.LayoutParams params = mRootView.getLayoutParams();
        // Shrinks the root view inside the window: for a 1080 by 1920 screen with a 60 pixel
        // status bar this gives 1020 wide and 1800 high.
        params.width = DisplayUtil.getScreenWidth() - DisplayUtil.getStatusHeight(this);
        params.height = DisplayUtil.getScreenHight() - DisplayUtil.getStatusHeight(this) * 2;
        mRootView.setLayoutParams(params);

        AutoScrollViewPager mViewPager = (AutoScrollViewPager) findViewById(R.id.auto_pager);
        CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        initViewPager(mDg.getPic(),mViewPager,mIndicator);


        final TextView mTitleView = (TextView) findViewById(R.id.title);
        if(!TextUtils.isEmpty(mDg.getTitle()))
        mTitleView.setText(Html.fromHtml(mDg.getTitle()));

        final TextView mDesView = (TextView) findViewById(R.id.des);
        mDesView.setMovementMethod(ScrollingMovementMethod.getInstance());

        if(!TextUtils.isEmpty(mDg.getDesc()))
        mDesView.setText(Html.fromHtml(mDg.getDesc()));

        // Only the first two links are shown: with none, both buttons are hidden; with one, the
        // second is hidden; any further links are ignored.
        int linkLength = mDg.getLink().size();
        TextView linkItem1 = (TextView) findViewById(R.id.link_item1);
        TextView linkItem2 = (TextView) findViewById(R.id.link_item2);

        if(linkLength == 0){
            linkItem1.setVisibility(View.GONE);
            linkItem2.setVisibility(View.GONE);
        }else if(linkLength == 1){
            linkItem1.setText(mDg.getLink().get(0).getName());
            linkItem2.setVisibility(View.GONE);
        }else if(linkLength >= 2){
            linkItem1.setText(mDg.getLink().get(0).getName());
            linkItem2.setText(mDg.getLink().get(1).getName());
        }


        // Each listener opens its link's URL in a viewer app; a GONE button receives no clicks, so
        // the index it reads exists whenever a click happens.
        linkItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mDg.getLink().get(0).getUrl())));
            }
        });

        linkItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mDg.getLink().get(1).getUrl())));
            }
        });

        findViewById(R.id.send).setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.edText);
        // The adapter is attached to the list only when data arrives, in onGetHttp or onPostHttp.
        mAdapter = new DgCommentAdapter();
        mListView = (ListView) findViewById(R.id.list);
        HttpConnectUtil.getTagCommentRun(tagId,this);
    }

    private void initViewPager(List<Pic> pics,AutoScrollViewPager mViewPager,CirclePageIndicator mIndicator){
        // Auto-scroll starts before the adapter is set; the pager gets one inflated
        // SimpleDraweeView per picture, loaded from its URL.
        mViewPager.startAutoScroll();
        mViewPager.setBorderAnimation(true);
        mViewPager.setInterval(3000);

        ArrayList<View> views = new ArrayList<View>();
        SimpleDraweeView mDraweeView;
        final int picCount = pics.size();
        for (int x = 0; x < picCount; x++) {
            mDraweeView = (SimpleDraweeView) (LayoutInflater.from(this).inflate(R.layout.item_dg_viewpager_app, null));
            mDraweeView.setImageURI(Uri.parse(pics.get(x).getUrl()));
            views.add(mDraweeView);
        }

        ContentsNetPagerAdapter mAdapter = new ContentsNetPagerAdapter(views);
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                // Without a stored login, the login screen opens with "which" set to true; with
                // one, blank text sends nothing and other text is posted with the tag and user
                // ids.
                boolean isLogin = SharedUtil.isLogin(SharedUtil.getPreferences(this));
                if (isLogin) {
                    if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                        Map<String, String> mParams = new HashMap<String, String>();
                        mParams.put("tag", tagId);
                        mParams.put("user", userId);
                        mParams.put("text", mEditText.getText().toString());
                        HttpConnectUtil.postCommentTagRun(mParams, this);

                    }

                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("which",true);
                    startActivity(intent);
                }
                break;
        }
    }
    @Override
    public <T> void onGetHttp(T t) {
        // The result must be a VideoTagCommentBean; its msg items are appended to the adapter,
        // which is then attached to the list.
        VideoTagCommentBean bean = (VideoTagCommentBean) t;
        mAdapter.addAllItem(bean.getMsg());
        mListView.setAdapter(mAdapter);

    }

    @Override
    public void onErrorHttp(String message) {

    }

    @Override
    public <T> void onPostHttp(T t) {
        // Clears the input, then builds a local comment from the text in the server reply and the
        // stored login avatar, so it shows without fetching the list again.
        mEditText.setText("");

        CommentTag mComment = (CommentTag) t;
        VideoTagComment mTag = new VideoTagComment();
        mTag.setText(mComment.getText());
        VideoTagCommentUser mUser = new VideoTagCommentUser();
        mUser.setAvatar(SharedUtil.getLoginIcon(SharedUtil.getPreferences(this)));
        mTag.setUser(mUser);

        mAdapter.addItem(mTag);
        // A list with no adapter yet reports zero items, so the adapter is attached here when the
        // initial fetch has not done it; selecting the adapter count scrolls to the last row.
        if(mListView.getCount() == 0){
            mListView.setAdapter(mAdapter);
        }
        mListView.setSelection(mAdapter.getCount());
    }
}
