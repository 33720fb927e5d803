package me.galnomex.player;

public class MediaUtils {

	/**
	 * True for a local file or content URI (or a plain path), false for a network stream.
	 */
	public static boolean isNative(String uri) {
		return uri != null && (uri.startsWith("/") || uri.startsWith("file:") || uri.startsWith("content:"));
	}
}
