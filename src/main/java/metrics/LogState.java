/*
 * Four untyped slots; each reader or writer casts them to the type it expects.
 */
package metrics;

/** What the event store's upkeep fills or reads: c namespace, d store, e sources or scheduler, f global state. */
public class LogState {
    public Object c;
    public Object d;
    public Object e;
    public Object f;
}
