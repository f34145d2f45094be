package store;

/** Where transport events are kept. */
public interface EventRepository {
}
