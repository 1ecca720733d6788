/*
 * Contract for starting the SignalR hub connection and checking unfinished processes.
 */
package tr.com.cyriro.diyalogandroid.activity;

public interface HubListener {
    void connectSignalR();
    void uncompletedProcessCheck();
}
