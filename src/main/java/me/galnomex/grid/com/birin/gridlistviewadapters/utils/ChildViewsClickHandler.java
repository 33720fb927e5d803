package me.galnomex.grid.com.birin.gridlistviewadapters.utils;

import android.view.View;

/**
 * Lets a card's children report clicks. Each registered child reports its own event id.
 */
public abstract class ChildViewsClickHandler {

    public void registerChildViewForClickEvent(View view, final int eventId) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildViewClicked(v, eventId);
            }
        });
    }

    protected abstract void onChildViewClicked(View clickedChildView, int eventId);
}
