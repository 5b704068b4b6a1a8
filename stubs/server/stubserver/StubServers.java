// Stand-in for the app's servers (REST API api.service.example/v1/, Aliyun OSS upload store, IM socket), run on 127.0.0.1.
package stubserver;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Starts the HTTP stand-in (mockwebserver + {@link ApiDispatcher}) and the IM stand-in ({@link ImServer}) on
 * 127.0.0.1, random ports, over one {@link Store} seeded from seed.json.
 * Point the app at them with NetManager.changeBaseUrl(baseUrl()) and an IMRequiredInfo whose getUrl() is imUrl().
 */
public final class StubServers {
    private static StubServers shared;

    private final Store store = new Store();
    private MockWebServer http;
    private ApiDispatcher api;
    private ImServer im;

    /** The running servers of this process, started with the default seed on first call. */
    public static synchronized StubServers startAll() {
        if (shared == null) {
            shared = new StubServers();
            shared.start();
        }
        return shared;
    }

    /** Stops the servers startAll() started; the next startAll() starts fresh ones with a fresh store. */
    public static synchronized void stopAll() {
        if (shared != null) shared.stop();
        shared = null;
    }

    /** Starts both servers with the default seed; returns the base URL (http://127.0.0.1:PORT/v1/). */
    public String start() {
        return start(Store.defaultSeed());
    }

    /** Starts both servers with the given seed JSON (see {@link Store#seed}); returns the base URL. */
    public synchronized String start(String seedJson) {
        // When the servers are already running, seedJson is ignored and the store keeps the data
        // it was seeded with.
        if (http != null) return baseUrl();
        try {
            http = new MockWebServer();
            api = new ApiDispatcher(store);
            http.setDispatcher(api);
            http.start(InetAddress.getByName("127.0.0.1"), 0);
            store.host = "http://127.0.0.1:" + http.getPort();
            api.ossEndpoint = store.host + "/oss";   // ResultBeen appends ".aliyuncs.com": the path, which OSS drops for an IP host
            store.seed(seedJson);
            im = new ImServer(store);
            im.startAndWait();
            return baseUrl();
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stubserver: could not start", e);
        }
    }

    public synchronized void stop() {
        try {
            if (im != null) im.stop(1000);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        try {
            if (http != null) http.shutdown();
        } catch (Exception ignored) {
            // already down
        }
        im = null;
        http = null;
    }

    /** http://127.0.0.1:PORT/v1/ — what the app's Retrofit paths resolve against. */
    public String baseUrl() { return store.host + "/v1/"; }

    /** ws://127.0.0.1:PORT/ue-ws — the IM socket. */
    public String imUrl() { return "ws://127.0.0.1:" + im.getPort() + "/ue-ws"; }

    /** The URL under which an uploaded or seeded file key is served. */
    public String fileUrl(String key) { return store.fileUrl(key); }

    public Store store() { return store; }

    public ImServer im() { return im; }

    public ApiDispatcher api() { return api; }

    /** Starts the servers and prints their addresses until stopped (for trying the stand-in by hand). */
    public static void main(String[] args) throws Exception {
        StubServers s = startAll();
        System.out.println("api " + s.baseUrl());
        System.out.println("im  " + s.imUrl());
        Thread.currentThread().join();
    }
}
