package me.galnomex.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import me.galnomex.R;
import me.galnomex.domain.Classify;

/**
 * Two lists side by side. The lists and their adapters exist once the view is created, so a
 * subclass can request in onViewCreated and fill both adapters from the answer.
 */
public class GalnoMexDoubleListFragment extends GalnoMexFragment {

    protected ListView mLeftListView;
    protected ListView mRightListView;
    protected ClassifyAdapter mLeftAdapter;
    protected ClassifyAdapter mRightAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_double_list_app, container, false);
        mLeftListView = (ListView) view.findViewById(R.id.left_list);
        mRightListView = (ListView) view.findViewById(R.id.right_list);
        // New adapters with each view, since subclasses request again for every new view.
        mLeftAdapter = new ClassifyAdapter();
        mRightAdapter = new ClassifyAdapter();
        return view;
    }

    /**
     * One row per classification, showing its name.
     */
    protected static class ClassifyAdapter extends GalnoMexBaseAdapter<Classify> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = (TextView) LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            view.setText(items.get(position).getName());
            return view;
        }
    }
}
