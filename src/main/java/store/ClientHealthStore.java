package store;

/** Where the counters of dropped events are kept. */
public interface ClientHealthStore {
}
