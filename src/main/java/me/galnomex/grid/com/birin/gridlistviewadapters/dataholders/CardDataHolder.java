package me.galnomex.grid.com.birin.gridlistviewadapters.dataholders;

/**
 * The data a card is bound to.
 */
public class CardDataHolder<T> {
    private final T mData;

    public CardDataHolder(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }
}
