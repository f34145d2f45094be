/*
 * Names one transport; QueryFunction makes one of these for each distinct transport_name in the
 * events table.
 */
package contexts;

/** A transport that events are sent through. */
public final class EventContext {
    public final String transportName;

    public EventContext(String transportName) {
        this.transportName = transportName;
    }
}
