/*
 * Upload result callback, as one string or as name, URL and path.
 */
package com.talvefen.sdk.listener;

public interface UploadListener {
    public void onResult(String result);

    public void onResult(String name, String url, String path);

}
