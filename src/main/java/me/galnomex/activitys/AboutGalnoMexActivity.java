/*
 * Shows the about screen: on create it sets the inherited toolbar title view to a string resource
 * and adds the about fragment into the root_fragment container.
 */
package me.galnomex.activitys;

import android.os.Bundle;

import me.galnomex.R;
import me.galnomex.base.GalnoMexBaseToobarActivity;
import me.galnomex.fragments.AboutFragment;

/**
 * 关于的Activity
 */

public class AboutGalnoMexActivity extends GalnoMexBaseToobarActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        mMiddleView.setText(getString(R.string.about_middle_string));
        mFragmentManager.beginTransaction().add(R.id.root_fragment, AboutFragment.getFragmentIntance()).commit();
    }

}
