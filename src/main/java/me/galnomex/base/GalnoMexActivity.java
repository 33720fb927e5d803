/*
 * Base activity that sets its content view from the layout id each subclass returns in
 * getLayoutResource, then keeps the support fragment manager in a field for subclasses.
 */
package me.galnomex.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

public abstract class GalnoMexActivity extends ActionBarActivity {

	protected FragmentManager mFragmentManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResource());
		if (null == mFragmentManager)
			mFragmentManager = getSupportFragmentManager();
	}

	protected abstract int getLayoutResource();

}
