/*
 * Receives one result value, with nothing returned.
 */
package results;

public interface ResultCallback {
    void onResult(Object value);
}
