package com.dratetix.lib_common.net

import com.dratetix.lib_common.net.interceptor.LoggingInterceptor
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The app's Retrofit: Gson bodies, RxJava2 calls, every request logged by LoggingInterceptor.
 *
 * `init(baseUrl, ..)` is called once by the Application; `changeBaseUrl(url)` (DomainLauncher's
 * callback, tests pointing at a local server) rebuilds Retrofit, so every later `create()` uses the
 * new base URL. A service created before the change keeps the URL it was created with.
 *
 * The login token (the `uetk` of the login result, kept in SharedPreferences_yszk under "token")
 * goes out as request header `uetk` when one is stored.
 */
class NetManager private constructor() {

    companion object {
        /** Header carrying the login token. */
        const val TOKEN_HEADER = "uetk"

        private const val SP_NAME = "SharedPreferences_yszk"
        private const val SP_TOKEN = "token"

        @JvmField
        val instance: NetManager = NetManager()

        @JvmStatic
        fun getInstance(): NetManager = instance

        @Volatile
        private var baseUrl: String = ""

        @Volatile
        private var retrofit: Retrofit? = null

        /**
         * Sets the base URL (must end with "/"). The two further arguments are what the app passes
         * after it (both empty); they are accepted and not used.
         */
        @JvmStatic
        fun init(baseUrl: String, a: String, b: String) {
            changeBaseUrl(baseUrl)
        }

        @JvmStatic
        fun changeBaseUrl(url: String) {
            synchronized(this) {
                baseUrl = if (url.endsWith("/")) url else "$url/"
                retrofit = null
            }
        }

        @JvmStatic
        fun getBaseUrl(): String = baseUrl

        private val okHttpClient: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .addInterceptor(TokenInterceptor())
                .addInterceptor(LoggingInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
        }

        private fun retrofit(): Retrofit {
            retrofit?.let { return it }
            synchronized(this) {
                retrofit?.let { return it }
                check(baseUrl.isNotEmpty()) { "NetManager.init(baseUrl, ..) has not been called" }
                return Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(
                        GsonConverterFactory.create(
                            GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
                        )
                    )
                    .build()
                    .also { retrofit = it }
            }
        }
    }

    /**
     * Adds the stored login token, if any, unless the request already names the header.
     */
    private class TokenInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val request = chain.request()
            val token = try {
                SharedPrefUtil.open(SP_NAME).getString(SP_TOKEN)
            } catch (e: UninitializedPropertyAccessException) {
                ""
            }
            if (token.isEmpty() || request.header(TOKEN_HEADER) != null) {
                return chain.proceed(request)
            }
            return chain.proceed(request.newBuilder().header(TOKEN_HEADER, token).build())
        }
    }

    fun <T> create(service: Class<T>): T = retrofit().create(service)

    fun <T> createService(service: Class<T>): T = create(service)

    fun <T> createApi(service: Class<T>): T = create(service)

    fun <T> getService(service: Class<T>): T = create(service)

    fun <T> get(service: Class<T>): T = create(service)
}
