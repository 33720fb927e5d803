/*
 * Base fragment that inflates a DropDownListView and forwards its two gestures to overridable
 * hooks. Dropping the list down calls onRefresh, and reaching its bottom calls onLoadMore. Both
 * hooks do nothing here, so a subclass overrides them to load data. Nothing here keeps a page
 * count or tells the list that a load has finished.
 */
package me.galnomex.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.galnomex.R;
import me.galnomex.view.DropDownListView;

public class GalnoMexBaseRefreshMoreFragment extends GalnoMexFragment {

    protected DropDownListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_refresh_more_list_app, container, false);
        mListView = (DropDownListView) view.findViewById(R.id.list);
        mListView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
            @Override
            public void onDropDown() {
                onRefresh();
            }
        });
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoadMore();
            }
        });
        return view;

    }

    protected void onRefresh() {

    }

    protected void onLoadMore() {

    }

}
