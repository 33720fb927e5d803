/*
 * Shows a fixed list of six categories. Each pull-to-refresh fetches the channels and writes the
 * id of each channel whose name matches into the shared UrlContent.CLASSIFY_ID array. Tapping a
 * row opens ClassifyListActivity with the id at that row's index. The row order, the CLASSIFY_ID
 * slots and the CLASSIFY_PIC and CLASSIFY_DES arrays are all read by row position, so they must
 * agree.
 */
package me.galnomex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.galnomex.R;
import me.galnomex.activitys.ClassifyListActivity;
import me.galnomex.base.BasePullListView;
import me.galnomex.base.GalnoMexBaseAdapter;
import me.galnomex.domain.Channel;
import me.galnomex.domain.ChannelBean;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.url.UrlContent;
import me.galnomex.util.DisplayUtil;

public class ClassifyFragment extends BasePullListView {

	public ClassifyFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
		super.onRefreshBegin(ptrFrameLayout);
		HttpConnectUtil.getChannelRun(ClassifyFragment.this);
	}

	@Override
	public <T> void onGetHttp(T t) {
		super.onGetHttp(t);
		ChannelBean bean = (ChannelBean) t;
		List<Channel> channels = bean.getMsg();
		int length = channels.size();
		// A name matching none of the six is skipped, a category with no channel keeps whatever
		// its slot held before, and if two channels share a name the later one wins.
		for (int i = 0; i < length; i++) {
			if (channels.get(i).getName().equals("电视剧")) {
				UrlContent.CLASSIFY_ID[0] = channels.get(i).get_id();
			} else if (channels.get(i).getName().equals("电影")) {
				UrlContent.CLASSIFY_ID[1] = channels.get(i).get_id();
			} else if (channels.get(i).getName().equals("动漫")) {
				// Slots follow the row order built below rather than the order of these checks,
				// which is why the fourth row is written at index 3 and the third at index 2.
				UrlContent.CLASSIFY_ID[3] = channels.get(i).get_id();
			} else if (channels.get(i).getName().equals("综艺")) {
				UrlContent.CLASSIFY_ID[2] = channels.get(i).get_id();
			} else if (channels.get(i).getName().equals("纪实")) {
				UrlContent.CLASSIFY_ID[4] = channels.get(i).get_id();
			} else if (channels.get(i).getName().equals("教育")) {
				UrlContent.CLASSIFY_ID[5] = channels.get(i).get_id();
			}
		}
		// A new adapter is made for each response, so a refresh replaces the rows rather than
		// adding to them.
		ClassifyFragmentAdapter mAdapter = new ClassifyFragmentAdapter();
		List<String> item = new ArrayList<String>();
		item.add("电视剧");
		item.add("电影");
		item.add("综艺");
		item.add("动漫");
		item.add("纪实");
		item.add("教育");
		mAdapter.addAllItem(item);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ClassifyFragment.this.mActivity, ClassifyListActivity.class);
				// The row position indexes CLASSIFY_ID directly, so row 0 opens the id stored for
				// the first title.
				intent.putExtra("channelId", UrlContent.CLASSIFY_ID[position]);
				intent.putExtra("caanneTitle", mAdapter.getItem(position));
				startActivity(intent);
			}
		});
	}

	public static class ClassifyViewHolder {
		public ImageView image;
		public TextView titleView;
		public TextView desView;
	}

	public class ClassifyFragmentAdapter extends GalnoMexBaseAdapter<String> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ClassifyViewHolder holder = null;
			// The holder is made only when a row is inflated and is kept in the view's tag, so
			// recycled rows skip the lookups and the height setting.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify_fragment_app,
						parent, false);
				holder = new ClassifyViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				ViewGroup.LayoutParams mParams = convertView.getLayoutParams();
				// Each row is a fifth of the screen height left after the status bar and 133 more;
				// a 1920 screen with a 75 status bar gives (1920 - 75 - 133) / 5 = 342, and
				// integer division drops the remainder.
				mParams.height = (DisplayUtil.getScreenHight() - DisplayUtil.getStatusHeight(mActivity) - 133) / 5;
				convertView.setLayoutParams(mParams);
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				holder.desView = (TextView) convertView.findViewById(R.id.des);
				convertView.setTag(holder);
			} else {
				holder = (ClassifyViewHolder) convertView.getTag();
			}

			// These arrays need at least as many entries as there are rows.
			holder.image.setImageResource(UrlContent.CLASSIFY_PIC[position]);
			holder.titleView.setText(items.get(position));
			holder.desView.setText(UrlContent.CLASSIFY_DES[position]);

			return convertView;
		}
	}

}
