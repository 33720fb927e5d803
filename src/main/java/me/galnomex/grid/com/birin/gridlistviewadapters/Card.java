package me.galnomex.grid.com.birin.gridlistviewadapters;

import android.view.View;

/**
 * One card of a grid row: its view and the holder of that view's children.
 */
public class Card<CVH> {
    final View mCardView;
    final CVH mViewHolder;
    /**
     * Index, in the adapter's items, of the data the card shows now.
     */
    int mPosition;

    public Card(View cardView, CVH viewHolder) {
        mCardView = cardView;
        mViewHolder = viewHolder;
    }
}
