/*
 * Base fragment that wraps a DropDownListView in a pull-to-refresh frame with a Material header.
 * It starts one refresh 100 ms after the view is built and asks subclasses for another page
 * whenever the list reaches its bottom. A pull only arms a 10 s timeout in onRefreshBegin. The
 * HTTP callbacks close the header, and on success the bottom loader, when a response or an error
 * arrives.
 */
package me.galnomex.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import me.galnomex.R;
import me.galnomex.view.DropDownListView;

public class GalnoMexBasePullDropDownFragment extends GalnoMexFragment implements PtrHandler {

    protected DropDownListView mListView;
    protected int page = 0;
    protected PtrFrameLayout mPtrFrameLayout;
    /** Closes the header 10 s after the latest pull. */
    private Runnable mCloseHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPtrFrameLayout = (PtrFrameLayout) inflater.inflate(R.layout.fragment_base_pull_drop_down_app, container, false);
        MaterialHeader header = new MaterialHeader(mActivity);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is given in dp and converted to pixels: 15 dp above the spinner and 10 dp below
        // it.
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrameLayout);
        // Once loading starts, the header stays open for at least 1000 ms and then takes 1500 ms
        // to close.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setDurationToCloseHeader(1500);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // The refresh is posted on the frame 100 ms later instead of being started here, so it
        // runs after this method has returned the view.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(false);
            }
        }, 100);
        mPtrFrameLayout.setPtrHandler(this);

        mListView = (DropDownListView) mPtrFrameLayout.findViewById(R.id.list);
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onLoadMore gets the value before the increment, so the first bottom hit asks for
                // page 0, the next for page 1.
                onLoadMore(page);
                page++;
            }
        });


        return mPtrFrameLayout;

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is allowed when the list has no children, or when its first visible child sits
        // flush at the top (getTop() == 0). A first child scrolled partly above the top has a
        // negative top, so it blocks the pull and the list scrolls instead.
        boolean isCan = true;
        if (mListView.getChildAt(0) != null) {
            if (mListView.getChildAt(0).getTop() == 0 || mListView.getChildCount() == 0) {
                isCan = true;
            } else {
                isCan = false;
            }
        } else {
            if (mListView.getChildCount() != 0) {
                isCan = false;
            } else {
                isCan = true;
            }
        }
        return isCan;
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout ptrFrameLayout) {
        // The spinner is closed after 10 s even if no response arrives. An earlier onGetHttp or
        // onErrorHttp closes it sooner. An earlier pull's timer is dropped, so it cannot close
        // this one.
        ptrFrameLayout.removeCallbacks(mCloseHeader);
        mCloseHeader = new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.refreshComplete();
            }
        };
        ptrFrameLayout.postDelayed(mCloseHeader, 10000L);
    }



    protected void onLoadMore(int page) {

    }

    @Override
    public <T> void onGetHttp(T t) {
        mListView.onBottomComplete();
        if (mPtrFrameLayout!=null){
            mPtrFrameLayout.refreshComplete();
        }
    }

    @Override
    public void onErrorHttp(String message) {
        if (mPtrFrameLayout!=null){
            mPtrFrameLayout.refreshComplete();
        }
    }
}
