package com.banking;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Activity.removeDialog as Android has it: the dialog is dismissed too (Robolectric's only forgets it). Registered for every test in robolectric.properties. */
@Implements(android.app.Activity.class)
public class ShadowRemovingActivity extends ShadowActivity {
    @Implementation
    @Override
    protected void removeDialog(int id) {
        if (getDialogById(id) != null) {
            getDialogById(id).dismiss();
        }
        super.removeDialog(id);
    }
}
