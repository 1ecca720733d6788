// Stand-in for the SignalR Java client's PlatformComponent: marks a platform-specific part handed to Platform.
package microsoft.aspnet.signalr.client;

public interface PlatformComponent {
}
