// Stand-in for the SignalR Java client's Platform: takes the platform component the app loads.
package microsoft.aspnet.signalr.client;

public class Platform {

    public static void loadPlatformComponent(PlatformComponent platformComponent) {
    }
}
