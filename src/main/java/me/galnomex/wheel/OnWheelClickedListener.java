/*
 * Callback that receives the wheel and the index of a clicked item.
 */
package me.galnomex.wheel;

public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
