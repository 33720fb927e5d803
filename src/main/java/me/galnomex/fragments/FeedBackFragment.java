/*
 * Shows a feedback form with a content field and a phone field, and takes the send button from the
 * hosting activity's toolbar. Tapping send shows the base class's dialog labelled as uploading,
 * then after two seconds dismisses it and finishes the activity.
 */
package me.galnomex.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import me.galnomex.R;
import me.galnomex.base.GalnoMexFragment;

public class FeedBackFragment extends GalnoMexFragment implements View.OnClickListener {

    private EditText mEdContent;
    private EditText mEdPhone;
    private TextView mSendView;

    /**
     * Takes no arguments, so the fragment has no state to restore from a Bundle.
     */
    public static FeedBackFragment getFragmentIntance() {
        FeedBackFragment feedBackFragment = new FeedBackFragment();
        return feedBackFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_app, container, false);
        mEdContent = (EditText) view.findViewById(R.id.edContent);
        mEdPhone = (EditText) view.findViewById(R.id.edMessage);
        // The send button is looked up in the activity, not in this layout, so the hosting
        // activity's layout must contain toolbar_right.
        mSendView = (TextView) mActivity.findViewById(R.id.toolbar_right);
        mSendView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The label is set once here, before any tap shows the dialog.
        mDialog.setText("上传中...");
    }

    @Override
    public void onClick(View v) {
        mDialog.show();
        // The Handler is created on the main thread, so the delayed step also runs there, 2 * 1000
        // ms after the tap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
                // Finishing the activity closes the form along with this fragment.
                mActivity.finish();
            }
        }, 2 * 1000);
    }
}
