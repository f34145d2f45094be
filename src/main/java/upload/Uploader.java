/*
 * Holds the store it reads metrics from, given at construction.
 */
package upload;

import store.ClientHealthStore;

/** Uploads the metrics kept in its store. */
public final class Uploader {
    public final ClientHealthStore eventStore;

    public Uploader(ClientHealthStore eventStore) {
        this.eventStore = eventStore;
    }
}
