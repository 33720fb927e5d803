package me.galnomex.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel items from an array: one centred TextView per element, showing its toString().
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final Context mContext;
    private final T[] mItems;

    public ArrayWheelAdapter(Context context, T[] items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        return mItems.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = (TextView) getEmptyItem(convertView, parent);
        view.setText(mItems[index].toString());
        return view;
    }

    /**
     * A blank item, reusing convertView when there is one.
     */
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(mContext);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // Dark text: the wheel sits on a light sheet, whatever the dialog theme's text colour.
            view.setTextColor(0xFF333333);
            int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
            view.setPadding(0, padding, 0, padding);
        }
        view.setText("");
        return view;
    }

    /**
     * The array never changes, so there is nothing to tell an observer.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
