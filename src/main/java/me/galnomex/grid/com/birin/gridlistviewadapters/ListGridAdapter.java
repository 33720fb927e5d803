package me.galnomex.grid.com.birin.gridlistviewadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.galnomex.grid.com.birin.gridlistviewadapters.dataholders.CardDataHolder;
import me.galnomex.grid.com.birin.gridlistviewadapters.utils.ChildViewsClickHandler;

/**
 * A ListView adapter that shows its items as a grid: each list row holds totalCardsInRow cards of
 * equal width, with getCardSpacing() pixels around and between them. Cards are made by
 * getNewCard, bound by setCardView, and their clicks come back with the card's data.
 */
public abstract class ListGridAdapter<T, CVH> extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final int mTotalCardsInRow;
    private final int mCardSpacing;
    private final List<T> mItems = new ArrayList<>();

    public ListGridAdapter(Context context, int totalCardsInRow) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mTotalCardsInRow = totalCardsInRow;
        // Read once here; subclasses may use getContext() in their override.
        mCardSpacing = getCardSpacing();
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    /**
     * Appends the items after those already shown.
     */
    public void addItemsInGrid(List<T> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Pixels around and between cards; none unless overridden.
     */
    public int getCardSpacing() {
        return 0;
    }

    protected abstract Card<CVH> getNewCard(int cardwidth);

    protected abstract void setCardView(CardDataHolder<T> cardDataHolder, CVH cardViewHolder);

    protected abstract void onCardClicked(T cardData);

    protected abstract void registerChildrenViewClickEvents(CVH cardViewHolder, ChildViewsClickHandler childViewsClickHandler);

    protected abstract void onChildViewClicked(View clickedChildView, T cardData, int eventId);

    /**
     * Rows needed for all items; the last row may be partly empty.
     */
    @Override
    public int getCount() {
        return (mItems.size() + mTotalCardsInRow - 1) / mTotalCardsInRow;
    }

    /**
     * The items of the row.
     */
    @Override
    public List<T> getItem(int position) {
        int start = position * mTotalCardsInRow;
        return mItems.subList(start, Math.min(start + mTotalCardsInRow, mItems.size()));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = newRow();
        }
        List<Card<CVH>> cards = (List<Card<CVH>>) row.getTag();
        for (int i = 0; i < mTotalCardsInRow; i++) {
            Card<CVH> card = cards.get(i);
            card.mPosition = position * mTotalCardsInRow + i;
            if (card.mPosition < mItems.size()) {
                card.mCardView.setVisibility(View.VISIBLE);
                setCardView(new CardDataHolder<>(mItems.get(card.mPosition)), card.mViewHolder);
            } else {
                // Keeps its place so the cards before it keep their width.
                card.mCardView.setVisibility(View.INVISIBLE);
            }
        }
        return row;
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(mCardSpacing, mCardSpacing, mCardSpacing, 0);
        int rowWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int cardWidth = (rowWidth - mCardSpacing * (mTotalCardsInRow + 1)) / mTotalCardsInRow;
        List<Card<CVH>> cards = new ArrayList<>();
        for (int i = 0; i < mTotalCardsInRow; i++) {
            final Card<CVH> card = getNewCard(cardWidth);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params.leftMargin = i == 0 ? 0 : mCardSpacing;
            card.mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCardClicked(mItems.get(card.mPosition));
                }
            });
            registerChildrenViewClickEvents(card.mViewHolder, new ChildViewsClickHandler() {
                @Override
                protected void onChildViewClicked(View clickedChildView, int eventId) {
                    ListGridAdapter.this.onChildViewClicked(clickedChildView, mItems.get(card.mPosition), eventId);
                }
            });
            row.addView(card.mCardView, params);
            cards.add(card);
        }
        row.setTag(cards);
        return row;
    }
}
