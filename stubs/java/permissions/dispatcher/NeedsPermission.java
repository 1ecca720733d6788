// Stand-in for the PermissionsDispatcher runtime's NeedsPermission: marks a method that needs the
// given permissions (the dispatcher classes beside the app's code do the checks).
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();
}
