/*
 * Called with the task once it finishes, whether it succeeded or failed.
 */
package tasks;

public interface CompleteListener {
    void onComplete(PendingTask task);
}
