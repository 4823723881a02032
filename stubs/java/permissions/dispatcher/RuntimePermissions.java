// Stand-in for PermissionsDispatcher 4.x permissions.dispatcher.RuntimePermissions (not served; the generated dispatcher is in the tree).
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class whose methods need runtime permissions. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
