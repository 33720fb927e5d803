/*
 * Shows a list whose rows alternate between pinned section headers and content rows, and reports
 * the list's scroll position to the host activity on every scroll event. onAttach requires the
 * activity to implement DragTopTouchModeCallBack, and the scroll listener then passes
 * AttachUtil.isAdapterViewAttach(list) to it. onViewCreated fills the adapter with the strings "0"
 * to "49". The adapter picks each row's type from EvenNumberUtil.evenNumber(position), treats type
 * 0 as pinned, and reuses each recycled row's view holder from its tag.
 */
package me.galnomex.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.galnomex.R;
import me.galnomex.base.GalnoMexFragment;
import me.galnomex.listener.DragTopTouchModeCallBack;
import me.galnomex.util.EvenNumberUtil;
import me.galnomex.view.PinnedSectionListView;
import me.galnomex.widget.AttachUtil;

/**
 * 个人Tv 页面主播.
 */
public class PersonTvFragment extends GalnoMexFragment {

	/**
	 * Caches the views of a content row so recycled rows skip findViewById.
	 */
	public static class TvPlayContenViewHolder{
		public  SimpleDraweeView mImageView;
		public  TextView mTitleView;
		public TextView mLoveView;
		public  TextView mShareView;
		public  TextView mDotView;
	}
	
	/**
	 * Caches the views of a pinned header row for the same reuse.
	 */
	public static class TvPlayPinnedViewHolder {
		public SimpleDraweeView mIconView;
		public TextView mNameView;
		public TextView mDownTimeView;
		public TextView mVideoTimeView;
	}

	private DragTopTouchModeCallBack	mCallBack;

	private PinnedSectionListView	mListView;

	/**
	 * Creates the fragment with the given number stored in its arguments under "fanNum".
	 */
	public static PersonTvFragment getTvFragmentIntance(int num) {
		PersonTvFragment mPersonTvFragment = new PersonTvFragment();
		Bundle mBundle = new Bundle();
		mBundle.putInt("fanNum", num);
		mPersonTvFragment.setArguments(mBundle);
		return mPersonTvFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the callback fails here at attach time, before the
			// first scroll reaches mCallBack.
			mCallBack = (DragTopTouchModeCallBack)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
				+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_person_tv_app, container, false);
		mListView = (PinnedSectionListView)view.findViewById(R.id.list);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Runs for every scroll callback, not just state changes, so the host receives the
				// current attach state continuously.
				mCallBack.onEvent(AttachUtil.isAdapterViewAttach(view));
			}
		});
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ArrayList<String> item = new ArrayList<String>();
		for (int i = 0; i < 50; i++) {
			item.add("" + i);
		}
		MyTvPlayerAdapter mAdapter = new MyTvPlayerAdapter();
		mAdapter.addAllItem(item);
		mListView.setAdapter(mAdapter);
	}

	public class MyTvPlayerAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

		/**
		 * Row data; only its size is read, since getView binds the same images to every row of a
		 * type.
		 */
		private ArrayList<String>	item;

		public MyTvPlayerAdapter() {
			if (item == null) {
				item = new ArrayList<String>();
			}
		}

		public void addAllItem(List<String> items) {
			item.addAll(items);
			notifyDataSetChanged();
		}

		@Override
		public int getViewTypeCount() {
			// Must equal the number of distinct values getItemViewType returns (0 and 1), so the
			// list recycles rows only into views of the same type.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			boolean pinned = EvenNumberUtil.evenNumber(position);
			return pinned ? 0 : 1;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the stored string.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return item.size();
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			// Only type 0 rows, those where evenNumber is true, stay pinned at the top while
			// scrolling.
			return viewType == 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TvPlayContenViewHolder mContentViewHolder = null;
			TvPlayPinnedViewHolder mPinnedViewHolder = null;

			int type = getItemViewType(position);
			// A recycled view is handed back only for a row of the same type, so the tag cast
			// below matches the holder stored when that view was inflated.
			if (convertView == null) {
				switch (type) {
					case 0:
						mPinnedViewHolder = new TvPlayPinnedViewHolder();
						convertView = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.item_my_tv_section_app, parent, false);
						mPinnedViewHolder.mIconView = (SimpleDraweeView)convertView.findViewById(R.id.icon);
						mPinnedViewHolder.mNameView = (TextView)convertView.findViewById(R.id.name);
						mPinnedViewHolder.mDownTimeView = (TextView)convertView.findViewById(R.id.downTime);
						mPinnedViewHolder.mVideoTimeView = (TextView)convertView.findViewById(R.id.videoDownTime);
						convertView.setTag(mPinnedViewHolder);
						break;
					case 1:
						convertView = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.item_my_tv_app, parent, false);
						mContentViewHolder = new TvPlayContenViewHolder();
						mContentViewHolder.mImageView = (SimpleDraweeView)convertView.findViewById(R.id.image);
						mContentViewHolder.mTitleView = (TextView)convertView.findViewById(R.id.title);
						mContentViewHolder.mLoveView = (TextView)convertView.findViewById(R.id.love);
						mContentViewHolder.mShareView = (TextView)convertView.findViewById(R.id.share);
						mContentViewHolder.mDotView = (TextView)convertView.findViewById(R.id.dot);
						convertView.setTag(mContentViewHolder);
						break;
					default:
						break;
				}
			} else {
				switch (type) {
					case 0:
						mPinnedViewHolder = (TvPlayPinnedViewHolder)convertView.getTag();
						break;
					case 1:
						mContentViewHolder = (TvPlayContenViewHolder)convertView.getTag();
						break;
					default:
						break;
				}
			}

			// Every row of a type gets the same fixed image URI, and no per-row data is bound.
			switch (type) {
				case 0:
					mPinnedViewHolder.mIconView.setImageURI(Uri
						.parse("http://cdn.example/sample/icon.jpg"));
					break;
				case 1:
					mContentViewHolder.mImageView.setImageURI(Uri
						.parse("http://images.example/sample/cover.jpg"));
					break;
				default:
					break;
			}

			return convertView;
		}

	}
}
