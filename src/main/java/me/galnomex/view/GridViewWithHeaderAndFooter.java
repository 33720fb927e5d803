/*
 * Each added view goes into a full-width row kept in a list. setAdapter puts a
 * HeaderViewGridAdapter in front of the caller's adapter only when that list is non-empty. The
 * wrapper answers each position either from the header list or by shifting it down by
 * headerPositions() and asking the wrapped adapter. The column count is read again on every call,
 * so the header offset follows the grid's current columns.
 */
package me.galnomex.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * GridView with full-width header rows. Each header takes one whole row, that is numColumns
 * adapter positions: the header itself in the first column and empty fillers in the others, so
 * with 2 columns the first item of the wrapped adapter sits at position 2. Headers are added
 * before setAdapter.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Holds the wrapping rows, not the caller's views; index i is the header shown in row i.
     */
    private final ArrayList<View> mHeaderViews = new ArrayList<View>();

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        FrameLayout row = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The grid gives each cell one column's width; the header spans all columns.
                int columns = numColumns();
                // With 3 columns of 100 px and 8 px spacing, the row is 100 * 3 + 8 * 2 = 316 px
                // wide.
                int width = MeasureSpec.getSize(widthMeasureSpec) * columns + getHorizontalSpacing() * (columns - 1);
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        row.addView(v);
        mHeaderViews.add(row);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(mHeaderViews.isEmpty() ? adapter : new HeaderViewGridAdapter(adapter));
    }

    /**
     * A count below 1, as before measuring, counts as 1, so position / numColumns() never divides
     * by zero.
     */
    private int numColumns() {
        // The column count is known only once the grid has been measured.
        return Math.max(1, getNumColumns());
    }

    private class HeaderViewGridAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        HeaderViewGridAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        /**
         * With 2 headers and 3 columns, positions 0 to 5 belong to headers and wrapped item 0 is
         * position 6.
         */
        private int headerPositions() {
            return mHeaderViews.size() * numColumns();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            return headerPositions() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Header and filler cells have no item of their own: null here and id -1 below.
            return position < headerPositions() ? null : mAdapter.getItem(position - headerPositions());
        }

        @Override
        public long getItemId(int position) {
            return position < headerPositions() ? -1 : mAdapter.getItemId(position - headerPositions());
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerPositions()) {
                return mAdapter.getView(position - headerPositions(), convertView, parent);
            }
            // Position 4 with 3 columns is row 1, column 1, so it is a filler under the second
            // header.
            final View header = mHeaderViews.get(position / numColumns());
            if (position % numColumns() == 0) {
                return header;
            }
            // The filler cells under the header's overhang keep the row at the header's height.
            return new View(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                }
            };
        }

        @Override
        public int getItemViewType(int position) {
            // Header and filler cells report the header/footer type, so the grid does not recycle
            // them as the wrapped adapter's views.
            return position < headerPositions() ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : mAdapter.getItemViewType(position - headerPositions());
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            // Only the wrapped adapter counts, so a grid holding just headers still reports itself
            // empty.
            return mAdapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header and filler cells are disabled, so they take no clicks or selection.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerPositions() && mAdapter.isEnabled(position - headerPositions());
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the wrapped adapter, so its data changes refresh the grid with the
            // header offset included.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }
}
