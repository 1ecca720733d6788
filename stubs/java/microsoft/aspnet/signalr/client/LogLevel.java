// Stand-in for the SignalR Java client's LogLevel: how important a log line is.
package microsoft.aspnet.signalr.client;

public enum LogLevel {
    Critical,
    Information,
    Verbose
}
