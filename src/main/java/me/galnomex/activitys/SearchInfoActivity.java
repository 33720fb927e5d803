/*
 * Opens the search entry screen: tapping the text view starts SearchActivity and finishes this
 * one.
 */
package me.galnomex.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import me.galnomex.R;
import me.galnomex.base.GalnoMexActivity;

public class SearchInfoActivity extends GalnoMexActivity{

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_search_info_app;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = (TextView) findViewById(R.id.textview);
		// An alpha of 0x33 out of 255 makes the view's background about 20 percent opaque.
		textView.getBackground().setAlpha(0x33);
		textView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SearchInfoActivity.this,
						SearchActivity.class);
				startActivity(intent);
				// Finishing here means Back from SearchActivity does not come back to this screen.
				finish();
			}
		});
	}

}
