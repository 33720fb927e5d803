/*
 * Receives typed GET and POST results, or an error message string.
 */
package me.galnomex.listener;

/**
 * httplisener代理类
 *
 */
public abstract interface HttpListener {
	public abstract <T> void onGetHttp(T result);

	public abstract <T> void onPostHttp(T result);

	public abstract void onErrorHttp(String message);
}
