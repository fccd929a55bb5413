package app.settings.accounts;


/**
 * Holds three texts and the flags derived from an action code.
 */
public final class AccountActionState {
    public final String label;
    public final String description;
    public final String hint;
    public boolean isShowAction;
    public boolean isHideAction;
    public boolean isUpdateAction;

    public AccountActionState(int actionCode, String label, String description, String hint) {
        this.label = label;
        this.description = description;
        this.hint = hint;

        isShowAction = (actionCode == 1001);
        isHideAction = (actionCode == 1002);
        isUpdateAction = (actionCode == 1000) || (actionCode == 1001);
    }

    /**
     * Returns the label or a default if label is null or blank.
     */
    public final String getLabelOrDefault(String defaultValue) {
        if (label == null || kotlin.text.StringsKt.isBlank(label)) {
            return defaultValue;
        }
        return label;
    }
}
