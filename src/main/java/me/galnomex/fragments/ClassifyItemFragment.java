package me.galnomex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.galnomex.base.GalnoMexDoubleListFragment;
import me.galnomex.domain.Classify;
import me.galnomex.httpconnect.HttpConnectUtil;

public class ClassifyItemFragment extends GalnoMexDoubleListFragment {

	/**
	 * Category position sent with the classify request.
	 */
	private final String POS = "0";

	public ClassifyItemFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		HttpConnectUtil.getClassifyRun(POS, ClassifyItemFragment.this);
	}

	@Override
	public <T> void onGetHttp(T t) {
		super.onGetHttp(t);
		// Unchecked cast; any other result type throws ClassCastException.
		ArrayList<Classify> items = (ArrayList<Classify>) t;
		int lengh = items.size();
		int halfLengh = lengh / 2;
		// An empty list shows nothing. For 1 item the left list gets 0 and the right gets 1; for 5
		// items the left list gets 2 and the right gets 3. The sublists are views over items.
		if (lengh != 0) {
			List<Classify> leftItem = items.subList(0, halfLengh);
			List<Classify> rightItem = items.subList(halfLengh, lengh);
			mLeftAdapter.addAllItem(leftItem);
			mRightAdapter.addAllItem(rightItem);
			mLeftListView.setAdapter(mLeftAdapter);
			mRightListView.setAdapter(mRightAdapter);
		}
	}

}
