/*
 * Receives one value, with no result returned.
 */
package functions;

public interface Callback {
    void invoke(Object value);
}
