package me.galnomex.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import me.galnomex.R;
import me.galnomex.base.GalnoMexActivity;

/**
 * First-launch guide. The splash has already stored the guide flag; the button leads on to the
 * home page.
 */
public class GuideActivity extends GalnoMexActivity implements View.OnClickListener {

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_guide_page_app;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.enter).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, HomePageActivity.class));
		finish();
	}
}
