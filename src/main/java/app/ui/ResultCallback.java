/*
 * Callback with one method for a result token and one for cancellation.
 */
package app.ui;

public interface ResultCallback {
    void onResult(String token);

    void onCancel();
}
