/*
 * Callback that receives a work item's generational id and success flag.
 */
package app.background;

public interface CompletionListener {
    void onComplete(androidx.work.impl.model.WorkGenerationalId completion, boolean success);
}
