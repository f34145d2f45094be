/*
 * A result slot that stays incomplete until complete is called. Before that, isSuccessful is false
 * and both getters return null.
 */
package tasks;

/** The result of work that finishes later: a value or an exception. */
public final class PendingTask {
    private boolean complete;
    private Object result;
    private Exception exception;

    /**
     * A later call replaces both values and leaves the task complete.
     */
    public void complete(Object result, Exception exception) {
        complete = true;
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public Object getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
