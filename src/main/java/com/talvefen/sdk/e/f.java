package com.talvefen.sdk.e;

public interface f {

    void a();

    void a(String result);
}
