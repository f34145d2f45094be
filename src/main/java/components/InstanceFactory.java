/*
 * A component factory that builds one instance from a Firebase component container.
 */
package components;

import com.google.firebase.components.ComponentContainer;

public interface InstanceFactory {
    Object provide(ComponentContainer container);
}
