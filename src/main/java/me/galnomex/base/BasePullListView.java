package me.galnomex.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import me.galnomex.R;

/**
 * Fragment with a Material pull-to-refresh header over a plain ListView. The first refresh starts
 * by itself; subclasses send their request in onRefreshBegin, and the answer or an error closes
 * the header.
 */
public class BasePullListView extends GalnoMexFragment implements PtrHandler {

    protected ListView mListView;
    protected PtrFrameLayout mPtrFrameLayout;

    /**
     * The layout: a PtrFrameLayout whose only child is the list, with the id list.
     */
    protected int getLayoutId() {
        return R.layout.fragment_base_pull_list_app;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPtrFrameLayout = (PtrFrameLayout) inflater.inflate(getLayoutId(), container, false);
        // The same header as GalnoMexBasePullDropDownFragment's: 15/10 dp padding, shown for at
        // least 1000 ms, closing in 1500 ms.
        MaterialHeader header = new MaterialHeader(mActivity);
        header.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrameLayout);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setDurationToCloseHeader(1500);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(this);
        // Delayed 100 ms so the frame has been laid out before the first refresh starts.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(false);
            }
        }, 100);
        mListView = (ListView) mPtrFrameLayout.findViewById(R.id.list);
        return mPtrFrameLayout;
    }

    /**
     * A pull refreshes only while the list shows its very top.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public <T> void onGetHttp(T t) {
        super.onGetHttp(t);
        mPtrFrameLayout.refreshComplete();
    }

    @Override
    public void onErrorHttp(String message) {
        super.onErrorHttp(message);
        mPtrFrameLayout.refreshComplete();
    }
}
