package com.talvefen.sdk.listener;

public interface StateListener {

	/**
	 * Operate start.
	 */
	public void onStart();
    public void onStart(String info);

	/**
	 * Operate stopped.
	 */
	public void onStop();

    public void onStop(String error);

	/**
	 * Operate completed.
	 */
	public void onFinish();


}
