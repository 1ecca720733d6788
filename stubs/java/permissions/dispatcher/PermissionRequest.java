// Stand-in for the PermissionsDispatcher runtime's PermissionRequest: a pending permission ask the
// rationale UI goes on with or drops.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
