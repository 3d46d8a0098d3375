/*
 * Receives the login result, or the failure text on failure.
 */
package com.talvefen.sdk.listener;

public interface LoginListener {

    void onLoginSuccess(String userID, String nickname, String accessToken);

    void onLoginFailed(String result);
}
