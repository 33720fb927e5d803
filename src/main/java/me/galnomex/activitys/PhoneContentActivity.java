/*
 * Lists the phone's contacts and texts an invite to the one tapped. onCreate builds a list in code
 * inside the root container and queries contact phone rows for id, name and number, sorted by
 * name. It binds name and number to a two-line row, and onItemClick reads the number back from the
 * tapped row.
 */
package me.galnomex.activitys;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import me.galnomex.R;
import me.galnomex.base.GalnoMexBaseToobarActivity;

/**
 * 通讯录好友: lists the phone's contacts; a tap invites that friend by SMS.
 */
public class PhoneContentActivity extends GalnoMexBaseToobarActivity implements AdapterView.OnItemClickListener {
	private static final String INVITE_TEXT = "我在用这个APP看全网视频，绿色无广告，快来和我一起看吧!";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMiddleView.setText("通讯录好友");
		ViewGroup root = (ViewGroup) findViewById(R.id.root_fragment);
		ListView mListView = new ListView(this);
		TextView mEmptyView = new TextView(this);
		mEmptyView.setText("通讯录中没有联系人");
		root.addView(mListView);
		root.addView(mEmptyView);
		// The empty text shows only while the adapter has no rows.
		mListView.setEmptyView(mEmptyView);
		// The cursor adapter needs the _id column. NUMBER comes third, at index 2, which is the
		// index onItemClick reads.
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, Phone.DISPLAY_NAME);
		mListView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, new int[] { android.R.id.text1, android.R.id.text2 }, 0));
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A cursor adapter's item is its cursor, already moved to the tapped row.
		Cursor cursor = (Cursor) parent.getItemAtPosition(position);
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + cursor.getString(2)));
		intent.putExtra("sms_body", INVITE_TEXT);
		startActivity(intent);
	}
}
