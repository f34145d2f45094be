/*
 * One check, asked whenever the caller needs to know whether something is active.
 */
package conditions;

public interface Condition {
    boolean isActive();
}
