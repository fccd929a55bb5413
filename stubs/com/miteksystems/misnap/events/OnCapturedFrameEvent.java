// Stand-in for Mitek MiSnap (com.miteksystems.misnap.events): an event of the capture workflow on the event bus.
package com.miteksystems.misnap.events;

import android.content.Intent;

public class OnCapturedFrameEvent {

    public Intent returnIntent;

    public OnCapturedFrameEvent(Intent returnIntent) {
        this.returnIntent = returnIntent;
    }
}
