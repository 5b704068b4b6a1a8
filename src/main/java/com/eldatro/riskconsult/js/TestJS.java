/*
 * Gives WebView JavaScript two string getters: a fixed "token" literal, and whatever the public id
 * field holds at the time of the call.
 */
package com.eldatro.riskconsult.js;

import android.webkit.JavascriptInterface;

import org.jetbrains.annotations.NotNull;

public final class TestJS {

    @JavascriptInterface
    @NotNull
    public final String getToken(){
        return "token";
    }

    @JavascriptInterface
    @NotNull
    public final String getId(){
        return id;
    }

    public String id;

    public static final class Companion{

    }

}
