package app.approvals;

/**
 * One row of the business approvals list (type 0 payment, 1 template, 2 user) and the user's
 * choice on it: selected for approval or for decline, in progress, submitted.
 */
public class ApprovalItem {
    public static final int TYPE_PAYMENT = 0;
    public static final int TYPE_TEMPLATE = 1;
    public static final int TYPE_USER = 2;

    public String id;
    public int type;
    public String templateType;
    public String sectionName;
    public boolean approvable = true;
    public boolean declinable = true;
    public boolean pending;

    private boolean selected;
    private boolean approve;
    private boolean decline;
    private boolean visible = true;
    private boolean checked;
    private boolean editable;
    private boolean highlighted;
    private boolean expanded;
    private boolean inProgress;
    private boolean actionSubmitted;
    private boolean tokenEnforced;

    public String getId() { return id; }
    public int getType() { return type; }
    public String getTemplateType() { return templateType; }
    public String getSectionName() { return sectionName; }

    public boolean isApprovable() { return approvable; }
    public boolean isDeclinable() { return declinable; }
    public boolean isPending() { return pending; }

    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    /** Marks the row chosen for approval (and not for decline). */
    public void setApproved(boolean approved) {
        approve = approved;
        if (approved) decline = false;
        selected = approve || decline;
    }

    /** Marks the row chosen for decline (and not for approval). */
    public void setRejected(boolean rejected) {
        decline = rejected;
        if (rejected) approve = false;
        selected = approve || decline;
    }

    public boolean isApprove() { return approve; }
    public boolean isDecline() { return decline; }
    public boolean isSelectedApprove() { return selected && approve; }
    public boolean isSelectedDecline() { return selected && decline; }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public boolean isEditable() { return editable; }
    public void setEditable(boolean editable) { this.editable = editable; }
    public boolean isHighlighted() { return highlighted; }
    public void setHighlighted(boolean highlighted) { this.highlighted = highlighted; }
    public boolean isExpanded() { return expanded; }
    public void setExpanded(boolean expanded) { this.expanded = expanded; }

    public boolean isInProgress() { return inProgress; }
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
        if (inProgress) actionSubmitted = true;
    }

    public boolean isActionSubmitted() { return actionSubmitted; }
    public boolean isTokenEnforced() { return tokenEnforced; }
    public void setIsTokenEnforced(boolean tokenEnforced) { this.tokenEnforced = tokenEnforced; }

    /** Whether the choice was cleared since the last change. */
    public boolean isReset() { return !selected && !approve && !decline && !inProgress; }

    public void reset() {
        selected = false;
        approve = false;
        decline = false;
        inProgress = false;
        actionSubmitted = false;
    }

    @Override
    public String toString() { return sectionName == null ? String.valueOf(id) : sectionName; }
}
