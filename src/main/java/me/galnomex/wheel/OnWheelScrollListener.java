/*
 * Callbacks for the start and the end of a wheel's scrolling.
 */
package me.galnomex.wheel;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
