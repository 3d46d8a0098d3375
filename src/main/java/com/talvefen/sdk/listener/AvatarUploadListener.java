/*
 * Callback pair reporting the outcome of an avatar upload.
 */
package com.talvefen.sdk.listener;

public interface AvatarUploadListener {

    void onUploadSuccess();

    void onUploadFailed(String result);
}
