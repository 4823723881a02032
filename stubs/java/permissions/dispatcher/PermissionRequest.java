// Stand-in for PermissionsDispatcher 4.x permissions.dispatcher.PermissionRequest (not served).
package permissions.dispatcher;

/** A pending permission request a rationale can go on with or drop. */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
