// Stand-in for okhttp's Call (the glue only passes it through).
package okhttp3;

/**
 * Declares no methods, unlike okhttp's Call.
 */
public interface Call {
}
