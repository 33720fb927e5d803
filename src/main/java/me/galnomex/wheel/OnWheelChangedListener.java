/*
 * Callback that receives the wheel and its old and new values.
 */
package me.galnomex.wheel;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
