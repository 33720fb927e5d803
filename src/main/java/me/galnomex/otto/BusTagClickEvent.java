/*
 * Event object that publicly exposes the content view given to its constructor.
 */
package me.galnomex.otto;

import android.view.View;

public class BusTagClickEvent {

	public View mContentView;

	public BusTagClickEvent(View pContent) {
		this.mContentView = pContent;
	}
}
