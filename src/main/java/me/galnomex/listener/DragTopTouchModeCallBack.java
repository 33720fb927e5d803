/*
 * Single callback that passes a boolean touch state to its implementer.
 */
package me.galnomex.listener;

public interface DragTopTouchModeCallBack {
	public void onEvent(boolean inTouch);
}
