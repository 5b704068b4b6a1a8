/*
 * OkHttp interceptor that logs each call through LogUtils. Before proceeding it logs the method,
 * the URL, the query parameters one per line, the headers and the request body. After the response
 * arrives it logs the status code, the elapsed milliseconds, the message, the URL, the request
 * body and the response body. Long response bodies are split into 3000-character pieces. The
 * request and the response are passed on unchanged.
 */
package com.dratetix.lib_common.net.interceptor;

import android.text.TextUtils;

import app.text.ToStringHelperKt;

import com.dratetix.lib_common.utils.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LoggingInterceptor implements Interceptor {

    /**
     * Used as the charset whenever a body has no content type, or its content type names no
     * charset.
     */
    public final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        //请求日志拦截
        Request request = chain.request();
        RequestBody requestBody = request.body();
        String rBody = null;
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            // Writes the body into a separate Buffer so its text can be logged; the Request object
            // itself is passed on as is.
            requestBody.writeTo(buffer);

            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // charset(UTF8) returns the declared charset, or UTF8 when none is declared.
                charset = contentType.charset(UTF8);
            }

            rBody = buffer.readString(charset);
        }

        //打印url信息
        String get_params = "";
        {
            String url = request.url().toString();
            Map<String, String> map = new LinkedHashMap<>();
            // Parses the query by hand with no URL decoding. For example, "?a=1&b" yields a:1 and
            // b: with an empty value. In "a=1=2" only "1" is kept, and a repeated key keeps its
            // last value at its first position.
            int pos = url.indexOf("?");
            String rkey_value = "";
            if (pos >= 0) {
                rkey_value = url.substring(pos + 1);
            }
            if (!TextUtils.isEmpty(rkey_value)) {
                String[] rkey_values = rkey_value.split("[&]");
                for (String keyValue : rkey_values) {
                    String[] kv = keyValue.split("[=]");
                    String k = kv[0];
                    String v = (kv.length > 1) ? kv[1] : "";
                    map.put(k, v);
                }
            }
            for (Map.Entry<String, String> entry : map.entrySet()) {
                get_params = ToStringHelperKt.appendTwoStrings(ToStringHelperKt.newBuilderWith(get_params).append(entry.getKey()).append(":"), entry.getValue(), "\n");
            }
        }
        LogUtils.INSTANCE.e(String.format("发送请求 >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n【method】：%s\n【url】：%s\n【get参数】：\n%s【headers】:\n%s【body】：%s", request.method(), request.url(), get_params, request.headers(), rBody), "LoggingInterceptor");

        // The timing covers only chain.proceed, which includes the later interceptors and the
        // network round trip.
        long startTime = System.nanoTime();
        Response response = chain.proceed(request);

        long endTime = System.nanoTime();
        long duration = TimeUnit.NANOSECONDS.toMillis((endTime - startTime));

        //打印响应结果
        ResponseBody body = response.body();
        String rBodyString = null;
        if (body != null) {
            BufferedSource source = body.source();
            // Pulls the whole response body into the source's buffer. Reading from a clone leaves
            // those bytes in place, so downstream consumers can still read the body.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = UTF8;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    // If the declared charset is unsupported, the log text falls back to UTF8.
                    e.printStackTrace();
                }
            }

            rBodyString = buffer.clone().readString(charset);
        }

        // Example: a 7000-character body becomes pieces of 3000, 3000 and 1000. The first piece
        // goes into the summary entry and the rest are logged separately below.
        final int MAX_LEN = 3000;//每行输出最大字符长度限制.
        List<String> strList = new ArrayList<>();
        while (rBodyString.length() > MAX_LEN) {
            // 按最大长度截取一段字符序列.
            String oneBlock = rBodyString.substring(0, MAX_LEN);
            strList.add(oneBlock);
            rBodyString = rBodyString.substring(MAX_LEN);
        }
        // 最后一段.
        strList.add(rBodyString);

        LogUtils.INSTANCE.e(String.format("收到响应 %s %ss <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<\n【msg】：%s\n【请求url】：%s\n【请求body】：%s\n【响应body】：\n%s", response.code(), duration, response.message(), response.request().url(), rBody, strList.get(0)), "LoggingInterceptor");

        for (int i = 1; i < strList.size(); i++) {
            LogUtils.INSTANCE.e(strList.get(i), "LoggingInterceptor");
        }

        return response;
    }
}
