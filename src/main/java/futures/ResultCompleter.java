/*
 * Gives a producer a way to finish its PendingTask with either a value or an exception.
 */
package futures;

import tasks.PendingTask;

/** Completes its PendingTask once, with a value or an exception. */
public final class ResultCompleter {
    public final PendingTask task = new PendingTask();

    public void setResult(Object result) {
        // Passing null as the exception makes the task count as successful.
        task.complete(result, null);
    }

    public void setException(Exception e) {
        task.complete(null, e);
    }
}
