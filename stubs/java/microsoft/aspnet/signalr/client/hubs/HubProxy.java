// Stand-in for the SignalR Java client's HubProxy: subscribes to a hub's server calls and invokes hub
// methods.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import microsoft.aspnet.signalr.client.SignalRFuture;

public class HubProxy {

    /**
     * A subscription, fed with the raw JSON arguments of one server call.
     */
    private interface Subscription {
        void run(JsonArray args);
    }

    private final HubConnection connection;
    private final String hubName;
    private final Gson gson;
    private final Map<String, Subscription> subscriptions = new ConcurrentHashMap<String, Subscription>();

    HubProxy(HubConnection connection, String hubName, Gson gson) {
        this.connection = connection;
        this.hubName = hubName;
        this.gson = gson;
    }

    String getHubName() {
        return hubName;
    }

    /**
     * Runs handler for each server call of method (matched ignoring case), with its argument read
     * into type. A later subscription for the same method replaces the earlier one.
     */
    public <T> void on(String method, final SubscriptionHandler1<T> handler, final Class<T> type) {
        subscriptions.put(key(method), new Subscription() {
            @Override
            public void run(JsonArray args) {
                handler.run(arg(args, 0, type));
            }
        });
    }

    public <T1, T2> void on(String method, final SubscriptionHandler2<T1, T2> handler,
                            final Class<T1> type1, final Class<T2> type2) {
        subscriptions.put(key(method), new Subscription() {
            @Override
            public void run(JsonArray args) {
                handler.run(arg(args, 0, type1), arg(args, 1, type2));
            }
        });
    }

    /**
     * Sends a call of method with args to the hub on a background thread. The future fails when
     * the connection has no id yet or the server refuses the call.
     */
    public SignalRFuture<Void> invoke(String method, Object... args) {
        JsonArray jsonArgs = new JsonArray();
        if (args != null) {
            for (Object arg : args) {
                jsonArgs.add(gson.toJsonTree(arg));
            }
        }
        return connection.send(hubName, method, jsonArgs);
    }

    /**
     * Hands a server call to its subscription. Returns false when nothing is subscribed to method.
     */
    boolean dispatch(String method, JsonArray args) {
        Subscription subscription = method == null ? null : subscriptions.get(key(method));
        if (subscription == null) {
            return false;
        }
        subscription.run(args == null ? new JsonArray() : args);
        return true;
    }

    private <T> T arg(JsonArray args, int index, Class<T> type) {
        JsonElement element = index < args.size() ? args.get(index) : JsonNull.INSTANCE;
        return gson.fromJson(element, type);
    }

    private static String key(String method) {
        return method.toLowerCase(Locale.ROOT);
    }
}
