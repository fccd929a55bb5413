/*
 * Holds a note widget's title label and description label, both null when the data gives none.
 */
package com.banking.bankinglibrary.model.JSON.navigation.widget;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

/** A titled note shown on a page. */
public class NoteWidget extends Widget {

    private LocalizationLabel label;
    private LocalizationLabel description;

    public LocalizationLabel getLabel() {
        return label;
    }

    public LocalizationLabel getDescription() {
        return description;
    }
}
