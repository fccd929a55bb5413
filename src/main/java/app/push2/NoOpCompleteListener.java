/*
 * Completion listener that ignores the finished task, for calls that require a listener when the
 * outcome is handled by another one.
 */
package app.push2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class NoOpCompleteListener
        implements OnCompleteListener {
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {}

    public NoOpCompleteListener() {}
}
