/*
 * Single no-argument click callback for a network prompt.
 */
package me.galnomex.listener;

public abstract interface NetPromptListener {

	public void netPromptClick();
}
