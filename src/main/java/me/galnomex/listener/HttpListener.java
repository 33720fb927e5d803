package me.galnomex.listener;

/**
 * httplisener代理类
 *
 */
public abstract interface HttpListener {
	/**
	 * Each result method is generic; errors arrive only as a string.
	 */
	public abstract <T> void onGetHttp(T paramT);

	public abstract <T> void onPostHttp(T paramT);

	public abstract void onErrorHttp(String paramString);
}
