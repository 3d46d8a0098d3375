/*
 * Callback fired when a task finishes, optionally with an info string.
 */
package com.talvefen.sdk.listener;

public interface TaskListener {

	/**
	 * Operate completed.
	 */
	public void onDone();

    public void onDone(String info);
}
