// Stand-in for the SignalR Java client's Platform: keeps the platform component the app loads.
package microsoft.aspnet.signalr.client;

public class Platform {

    private static volatile PlatformComponent component;

    public static void loadPlatformComponent(PlatformComponent platformComponent) {
        component = platformComponent;
    }
}
