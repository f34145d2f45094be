/*
 * Gives a new object each time it is asked, with no arguments.
 */
package constructors;

public interface InstanceSupplier {
    Object construct();
}
