/*
 * Two no-argument click callbacks, one for each target the implementer handles.
 */
package me.galnomex.listener;

public abstract interface WechatClickListener {
	public void wechatFriendsClick();
	public void wechatFavoriteClick();
}
