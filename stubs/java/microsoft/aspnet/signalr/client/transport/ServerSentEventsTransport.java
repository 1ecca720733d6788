// Stand-in for the SignalR Java client's ServerSentEventsTransport: reads the backend's event stream
// (text/event-stream) and posts hub calls, with HttpURLConnection.
package microsoft.aspnet.signalr.client.transport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;

public class ServerSentEventsTransport implements ClientTransport {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int CONNECT_TIMEOUT_MS = 15000;

    private final Logger logger;

    public ServerSentEventsTransport(Logger logger) {
        this.logger = logger;
    }

    /**
     * Unlike the SignalR client's transport, whose start() takes a connection and a data callback,
     * this reads one stream on the calling thread until it ends.
     */
    @Override
    public void receive(String url, EventListener listener) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setConnectTimeout(CONNECT_TIMEOUT_MS);
        // The stream stays open while idle, so reads never time out.
        http.setReadTimeout(0);
        http.setRequestProperty("Accept", "text/event-stream");
        try {
            int code = http.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Event stream refused: HTTP " + code);
            }
            log("Event stream open: " + url, LogLevel.Verbose);
            BufferedReader reader = new BufferedReader(new InputStreamReader(http.getInputStream(), UTF8));
            StringBuilder data = null;
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty()) {
                    // A blank line ends the event.
                    if (data != null) {
                        listener.onEvent(data.toString());
                        data = null;
                    }
                } else if (line.startsWith("data:")) {
                    String value = line.substring(5);
                    if (value.startsWith(" ")) {
                        value = value.substring(1);
                    }
                    if (data == null) {
                        data = new StringBuilder(value);
                    } else {
                        data.append('\n').append(value);
                    }
                }
                // Comment lines (":") and other fields are ignored.
            }
            // A last event with no closing blank line is still handed on, unlike the event-stream
            // standard, which drops it.
            if (data != null) {
                listener.onEvent(data.toString());
            }
            log("Event stream ended", LogLevel.Information);
        } finally {
            http.disconnect();
        }
    }

    @Override
    public void send(String url, String jsonBody) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setConnectTimeout(CONNECT_TIMEOUT_MS);
        http.setReadTimeout(CONNECT_TIMEOUT_MS);
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try {
            byte[] body = jsonBody.getBytes(UTF8);
            http.setFixedLengthStreamingMode(body.length);
            OutputStream out = http.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = http.getResponseCode();
            InputStream in = code < 400 ? http.getInputStream() : http.getErrorStream();
            if (in != null) {
                in.close();
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Send refused: HTTP " + code);
            }
        } finally {
            http.disconnect();
        }
    }

    private void log(String message, LogLevel level) {
        if (logger != null) {
            logger.log(message, level);
        }
    }
}
