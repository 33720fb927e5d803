/*
 * Base activity built on a shared toolbar layout with left, middle and right text views. It keeps
 * the middle and right views for subclasses to fill in and listens for clicks on the left and
 * right views. A tap on the left view finishes the activity, while a right tap reaches onClick but
 * does nothing here.
 */
package me.galnomex.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import me.galnomex.R;

public class GalnoMexBaseToobarActivity extends GalnoMexActivity implements View.OnClickListener {

    protected TextView mMiddleView;
    protected TextView mRightView;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_base_toolbar_app;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView mLeftView = (TextView) findViewById(R.id.toolbar_left);
        mMiddleView = (TextView) findViewById(R.id.toolbar_middle);
        mRightView = (TextView) findViewById(R.id.toolbar_right);


        mLeftView.setOnClickListener(this);
        mRightView.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_left:
                finish();
                break;


        }
    }
}
