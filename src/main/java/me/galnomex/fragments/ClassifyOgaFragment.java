package me.galnomex.fragments;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.galnomex.base.GalnoMexDoubleListFragment;
import me.galnomex.domain.Classify;
import me.galnomex.httpconnect.HttpConnectUtil;

/***
 * 分类列表的Fragment,分类项分左右两列显示
 *
 */
public class ClassifyOgaFragment extends GalnoMexDoubleListFragment{
	/**
	 * Value passed to getClassifyRun to pick which classification list is loaded.
	 */
	private final String POS="4";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Requested each time the view is created; the result arrives in onGetHttp.
		HttpConnectUtil.getClassifyRun(POS,this);
	}
	
	
	@Override
	public <T> void onGetHttp(T t) {
		super.onGetHttp(t);
		ArrayList<Classify> items = (ArrayList<Classify>) t;
		// The left column gets the lower half, the right the rest: 5 items give 2 and 3, 1 item
		// gives 0 and 1. With no items nothing is shown.
		int lengh=items.size();
		int halfLengh=lengh/2;
		if(lengh!=0){
			List<Classify> leftItem=items.subList(0, halfLengh);
			List<Classify> rightItem=items.subList(halfLengh, lengh);
			mLeftAdapter.addAllItem(leftItem);
			mRightAdapter.addAllItem(rightItem);
			mLeftListView.setAdapter(mLeftAdapter);
			mRightListView.setAdapter(mRightAdapter);
		}
	}
	
}
