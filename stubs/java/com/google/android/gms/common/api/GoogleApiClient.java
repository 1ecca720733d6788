// Stand-in for Google Play services' GoogleApiClient: with no Play services to bind to, connect()
// succeeds at once, reporting onConnected on the main looper after the caller returns.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    private final Runnable finishConnect = new Runnable() {
        @Override
        public void run() {
            if (!connecting) {
                return;
            }
            connecting = false;
            connected = true;
            // Only onConnected is ever called in this stub; nothing can drop the connection here,
            // so onConnectionSuspended, which Play services calls when a connection is lost, never
            // runs.
            for (ConnectionCallbacks callback : new ArrayList<ConnectionCallbacks>(callbacks)) {
                callback.onConnected(null);
            }
        }
    };

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        callbacks = builder.callbacks;
    }

    public Context getContext() {
        return context;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        handler.post(finishConnect);
    }

    public void disconnect() {
        handler.removeCallbacks(finishConnect);
        connecting = false;
        connected = false;
    }

    public static final class Builder {

        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        // Connecting cannot fail here, so the listener is never called.
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        // Every API is served locally; nothing to enable.
        public Builder addApi(Api api) {
            return this;
        }

        /**
         * Unlike Play services, whose build throws IllegalArgumentException when no API was added,
         * this build accepts any builder.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
