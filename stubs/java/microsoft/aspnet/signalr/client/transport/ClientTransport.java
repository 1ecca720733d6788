// Stand-in for the SignalR Java client's ClientTransport: carries the hub connection's traffic over HTTP.
package microsoft.aspnet.signalr.client.transport;

import java.io.IOException;

public interface ClientTransport {

    /**
     * Receives the data of one server event.
     */
    interface EventListener {
        void onEvent(String data);
    }

    /**
     * Opens the event stream at url and hands each event's data to listener on the calling
     * thread. Returns when the server ends the stream; throws when the stream cannot be opened or
     * breaks.
     */
    void receive(String url, EventListener listener) throws IOException;

    /**
     * Posts a JSON body to url.
     */
    void send(String url, String jsonBody) throws IOException;
}
