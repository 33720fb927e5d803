/*
 * Builds the about page from its layout and fills the version line with the installed package's
 * versionName, formatted through the about_version_string resource.
 */
package me.galnomex.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.galnomex.R;
import me.galnomex.base.GalnoMexFragment;

/**
 * The about page: app name, installed version and a line about the app.
 */
public class AboutFragment extends GalnoMexFragment {

    public static AboutFragment getFragmentIntance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_app, container, false);
        TextView mVersionView = (TextView) view.findViewById(R.id.about_version);
        try {
            // Asks the package manager for this app's own package with no extra flags; versionName
            // is the name the build declares.
            String version = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
            // If the lookup throws, this line is skipped and the version view keeps the layout's
            // text.
            mVersionView.setText(getString(R.string.about_version_string, version));
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            e.printStackTrace();
        }
        return view;
    }
}
