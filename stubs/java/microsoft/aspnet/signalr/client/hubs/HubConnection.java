// Stand-in for the SignalR Java client's HubConnection: one realtime connection to the backend's hub
// channel. start() opens the event stream on a background thread, completes when the server sends the
// connection id, then hands each hub call to the proxy subscribed to it.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.transport.ClientTransport;

public class HubConnection {

    private final String url;
    private final String queryString;
    private final Logger logger;
    private final Gson gson = new Gson();
    private final Map<String, HubProxy> proxies = new ConcurrentHashMap<String, HubProxy>();
    private final AtomicBoolean closedRun = new AtomicBoolean(false);

    private volatile ClientTransport transport;
    private volatile String connectionId;
    private volatile Runnable onClosed;

    /**
     * With useDefaultUrl the channel path "/signalr" is appended to url.
     */
    public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
        String base = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        if (useDefaultUrl && !base.endsWith("/signalr")) {
            base = base + "/signalr";
        }
        this.url = base;
        this.queryString = queryString == null ? "" : queryString;
        this.logger = logger;
    }

    public HubProxy createHubProxy(String hubName) {
        HubProxy proxy = new HubProxy(this, hubName, gson);
        proxies.put(hubName.toLowerCase(Locale.ROOT), proxy);
        return proxy;
    }

    /**
     * Runs once, on the connection's thread, when an open stream ends for any reason. It does not
     * run when the stream could not be opened at all; start()'s future fails then.
     */
    public void closed(Runnable runnable) {
        onClosed = runnable;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * The id the server gave this connection, or null before start() has completed.
     */
    public String getConnectionId() {
        return connectionId;
    }

    /**
     * Connects with transport on a daemon thread. The future completes once the connection id
     * arrives, or fails when the stream cannot be opened or ends before that.
     */
    public SignalRFuture<Void> start(ClientTransport clientTransport) {
        this.transport = clientTransport;
        final SignalRFuture<Void> future = new SignalRFuture<Void>();
        final String connectUrl = url + "/connect?" + (queryString.isEmpty() ? "" : queryString + "&")
                + "hub=" + encode(hubNames());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    transport.receive(connectUrl, new ClientTransport.EventListener() {
                        @Override
                        public void onEvent(String data) {
                            handleEvent(data, future);
                        }
                    });
                    if (!future.isDone()) {
                        future.setError(new IOException("Stream ended before a connection id was sent"));
                    }
                } catch (Exception e) {
                    log("Connection error: " + e, LogLevel.Critical);
                    future.setError(e);
                } finally {
                    boolean wasConnected = connectionId != null;
                    connectionId = null;
                    if (wasConnected) {
                        runClosed();
                    }
                }
            }
        }, "hub-connection");
        thread.setDaemon(true);
        thread.start();
        return future;
    }

    private void handleEvent(String data, SignalRFuture<Void> future) {
        JsonObject message;
        try {
            JsonElement element = gson.fromJson(data, JsonElement.class);
            if (element == null || !element.isJsonObject()) {
                return;
            }
            message = element.getAsJsonObject();
        } catch (RuntimeException e) {
            log("Unreadable event: " + data, LogLevel.Critical);
            return;
        }
        if (!future.isDone()) {
            if (message.has("C")) {
                connectionId = message.get("C").getAsString();
                log("Connected, id " + connectionId, LogLevel.Information);
                future.setResult(null);
            }
            return;
        }
        String hub = message.has("H") ? message.get("H").getAsString() : null;
        String method = message.has("M") ? message.get("M").getAsString() : null;
        JsonArray args = message.has("A") && message.get("A").isJsonArray() ? message.getAsJsonArray("A") : new JsonArray();
        HubProxy proxy = hub == null ? null : proxies.get(hub.toLowerCase(Locale.ROOT));
        try {
            if (proxy == null || !proxy.dispatch(method, args)) {
                log("Dropped call " + hub + "." + method, LogLevel.Verbose);
            }
        } catch (RuntimeException e) {
            // A failing handler must not end the stream.
            log("Handler for " + method + " failed: " + e, LogLevel.Critical);
        }
    }

    /**
     * Posts a hub call on a background thread; used by HubProxy.invoke.
     */
    SignalRFuture<Void> send(String hubName, String method, JsonArray args) {
        final SignalRFuture<Void> future = new SignalRFuture<Void>();
        final String id = connectionId;
        final ClientTransport currentTransport = transport;
        if (id == null || currentTransport == null) {
            future.setError(new IllegalStateException("Not connected"));
            return future;
        }
        JsonObject message = new JsonObject();
        message.addProperty("H", hubName);
        message.addProperty("M", method);
        message.add("A", args);
        final String body = gson.toJson(message);
        final String sendUrl = url + "/send?connectionId=" + encode(id);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    currentTransport.send(sendUrl, body);
                    future.setResult(null);
                } catch (Exception e) {
                    log("Send failed: " + e, LogLevel.Critical);
                    future.setError(e);
                }
            }
        }, "hub-send");
        thread.setDaemon(true);
        thread.start();
        return future;
    }

    private void runClosed() {
        Runnable runnable = onClosed;
        if (runnable != null && closedRun.compareAndSet(false, true)) {
            runnable.run();
        }
    }

    private String hubNames() {
        StringBuilder names = new StringBuilder();
        for (HubProxy proxy : proxies.values()) {
            if (names.length() > 0) {
                names.append(',');
            }
            names.append(proxy.getHubName());
        }
        return names.toString();
    }

    private void log(String message, LogLevel level) {
        if (logger != null) {
            logger.log(message, level);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
