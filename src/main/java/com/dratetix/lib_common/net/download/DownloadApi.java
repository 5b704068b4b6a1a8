/*
 * Retrofit streaming GET to a caller-supplied URL that sends the given RANGE header to request a
 * byte range. @Streaming lets the body be read without buffering it whole.
 */
package com.dratetix.lib_common.net.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {

    @Streaming
    @GET
    @NotNull
    public abstract Observable<ResponseBody> downloadRange(
            @Header("RANGE") @Nullable String range,
            @Url @Nullable String url
    );
}
