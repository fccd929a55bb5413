/*
 * Holds the settings toolbar views. toolbar and settingsToolbar are the same Toolbar object, set
 * from one constructor argument, so either name can be used and they cannot differ.
 */
package databinding;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/** Views of the settings toolbar: edit button, toolbar and title. */
public final class SettingsToolbarBinding {
    public final TextView editButton;
    public final Toolbar settingsToolbar;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;

    public SettingsToolbarBinding(TextView editButton, Toolbar settingsToolbar, TextView toolbarTitle) {
        this.editButton = editButton;
        this.settingsToolbar = settingsToolbar;
        this.toolbar = settingsToolbar;
        this.toolbarTitle = toolbarTitle;
    }
}
