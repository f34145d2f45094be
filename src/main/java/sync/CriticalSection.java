/*
 * A block of work that returns a result, run wherever the caller needs it to be exclusive.
 */
package sync;

public interface CriticalSection {
    Object execute();
}
