package com.talvefen.sdk.e;

public interface d {

    void a(String userID, String nickname, String accessToken);

    void a(String result);
}
