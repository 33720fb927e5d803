/*
 * Decides where the app goes at startup using a guide flag kept in preferences. If
 * SharedUtil.isGuide reports the flag as set, the guide image is shown and the home page opens
 * after a two-second delay. Otherwise the flag is recorded with SharedUtil.putGuide and the guide
 * screen opens at once.
 */
package me.galnomex.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import me.galnomex.R;
import me.galnomex.base.GalnoMexActivity;
import me.galnomex.util.SharedUtil;

public class GalnoMexGuideActivity extends GalnoMexActivity{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        boolean guide = SharedUtil.isGuide(SharedUtil.getPreferences(this));
        switchActivity(guide);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_guide;
    }

    private void switchActivity(boolean guide){
        ImageView mImageView = (ImageView) findViewById(R.id.image_guide);
        mImageView.setImageResource(R.drawable.wan_guide);
        final Intent intent=new Intent();
        if (guide)
        {
            // This screen is finished inside the delayed callback, so it stays on screen for the
            // full 2000 ms before HomePageActivity replaces it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    intent.setClass(GalnoMexGuideActivity.this, HomePageActivity.class);
                    startActivity(intent);
                    finish();
                }
            } , 2000);

        }
        else
        {
            // The flag is written before GuideActivity starts, so the next launch takes the
            // delayed home-page path.
            SharedUtil.putGuide(SharedUtil.getPreferences(this));
            intent.setClass(this, GuideActivity.class);
            startActivity(intent);
            this.finish();
        }
    }

}
