/*
 * Keeps a generic item list behind a ListView adapter and lets callers add, remove or clear items.
 * Each change edits the list at once but posts notifyDataSetChanged through a new Handler with
 * zero delay. The redraw therefore runs on a later pass of the calling thread's looper, not inside
 * the call. Subclasses supply rows by overriding getView.
 */
package me.galnomex.base;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GalnoMexBaseAdapter<T> extends BaseAdapter {
    protected List<T> items;

    protected GalnoMexBaseAdapter() {
        if (null == items) {
            items = new ArrayList<T>();
        }
    }

    public void addItem(T t) {

        items.add(t);

        // A Handler built with no arguments binds to the current thread's looper, so these methods
        // must be called on a thread that has one, normally the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 0L);

    }

    public void addAllItem(List<T> item) {

        items.addAll(item);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 0L);
    }

    public void removeItem(T t) {
        items.remove(t);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 0L);
    }

    public void removeAllItem() {
        items.clear();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 0L);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
