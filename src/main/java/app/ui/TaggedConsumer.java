/*
 * Handles values from a Glia chat activity or service, choosing by the type tag. Type 0 sends a
 * screen-sharing request to the visitor-code activity's UI thread; any other type only null-checks
 * the event for the service.
 */
package app.ui;

import android.content.ContextWrapper;

import app.ui.actions.DispatchRunnable;
import com.banking.bankinglibrary.activities.GliaVisitorCodeActivity;
import com.banking.bankinglibrary.helper.GliaService;
import kotlin.jvm.internal.Intrinsics;

import java.util.function.Consumer;

public final class TaggedConsumer implements Consumer {

    public final int type;

    /**
     * Cast to GliaVisitorCodeActivity or GliaService according to the type tag, so the two must
     * agree.
     */
    public final ContextWrapper context;

    public TaggedConsumer(ContextWrapper context, int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final void accept(Object value) {
        switch (this.type) {
            case 0:
                GliaVisitorCodeActivity activity = (GliaVisitorCodeActivity) this.context;
                Object screenSharingRequest = value;
                int i = GliaVisitorCodeActivity.initialState;
                Intrinsics.checkNotNullParameter(activity, "");
                // A null request throws here before anything is posted.
                Intrinsics.checkNotNullParameter(screenSharingRequest, "screenSharingRequest");
                // runOnUiThread runs the DispatchRunnable at once when already on the UI thread
                // and posts it otherwise.
                activity.runOnUiThread(new DispatchRunnable(1, activity, screenSharingRequest));
                break;
            default:
                GliaService service = (GliaService) this.context;
                Object event = value;
                int i2 = GliaService.initialState;
                service.getClass();
                // Calling getClass throws NullPointerException for a null event; a non-null event
                // is otherwise ignored.
                event.getClass();
                break;
        }
    }
}
