package com.talvefen.sdk.listener;

@Deprecated
public interface LegacyListener {

    /**
     * Data return interface.
     * 
     * @param result
     *            The returned data.
     */
    public void onResult(String result);

    /**
     * Operate completed.
     */
    public void onComplete();
}
