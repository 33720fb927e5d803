/*
 * Search-results page for users. It sets the toolbar title and adds a UserSearchMoreFragment that
 * gets the "searchTitle" intent extra.
 */
package me.galnomex.activitys;

import android.os.Bundle;

import me.galnomex.R;
import me.galnomex.base.GalnoMexBaseToobarActivity;
import me.galnomex.fragments.UserSearchMoreFragment;

public class UserSearchMoreActivity extends GalnoMexBaseToobarActivity{

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        mMiddleView.setText(getString(R.string.search_more_user_title_string));
        // The fragment is added on every creation, including when the activity is recreated.
        mFragmentManager.beginTransaction().add(R.id.root_fragment , UserSearchMoreFragment.getInstance(getIntent()
                .getStringExtra("searchTitle"))).commit();
    }
}
