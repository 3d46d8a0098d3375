/*
 * Stored account record: login name, password, access token, user id, nickname and an auto-login
 * value, all set in the constructor.
 */
package com.talvefen.sdk.bean;

/**
 * No setters, so a changed field needs a new instance.
 */
public class Account {

    private String account;
    private String password;
    private String accessToken;
    private String userId;
    private String nickname;
    /**
     * Held as a String, not a boolean.
     */
    private String autoLogin;

    /**
     * The arguments share one type, so their order matters: account, password, token, user id,
     * nickname, auto-login.
     */
    public Account(String account, String password, String accessToken, String userId, String nickname,
                   String autoLogin) {
        this.account = account;
        this.password = password;
        this.accessToken = accessToken;
        this.userId = userId;
        this.nickname = nickname;
        this.autoLogin = autoLogin;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getAccessToken() {
        // Read by CloudHttpClient as the fallback token when AuthKeys has none.
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAutoLogin() {
        return autoLogin;
    }
}
