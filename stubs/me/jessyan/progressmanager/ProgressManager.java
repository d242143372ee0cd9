/*
 * Stand-in for me.jessyan.progressmanager.ProgressManager (ProgressManager, not served here).
 * with(builder) adds an OkHttp network interceptor; a response to a URL registered with
 * addResponseListener (the request URL exactly as OkHttp writes it) gets its body wrapped in a
 * ProgressResponseBody, which counts the bytes really read and reports them to the URL's
 * listeners on the main thread.
 */
package me.jessyan.progressmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.progressmanager.body.ProgressResponseBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public final class ProgressManager {

    private static final ProgressManager INSTANCE = new ProgressManager();

    private final Map<String, List<ProgressListener>> responseListeners = new HashMap<>();

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addNetworkInterceptor(chain -> wrapResponseBody(chain.proceed(chain.request())));
    }

    public synchronized void addResponseListener(String url, ProgressListener listener) {
        List<ProgressListener> listeners = responseListeners.get(url);
        if (listeners == null) {
            listeners = new ArrayList<>();
            responseListeners.put(url, listeners);
        }
        listeners.add(listener);
    }

    private Response wrapResponseBody(Response response) {
        List<ProgressListener> listeners;
        synchronized (this) {
            List<ProgressListener> registered = responseListeners.get(response.request().url().toString());
            if (registered == null || response.body() == null) {
                return response;
            }
            listeners = new ArrayList<>(registered);
        }
        return response.newBuilder().body(new ProgressResponseBody(response.body(), listeners)).build();
    }
}
