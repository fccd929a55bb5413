package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

/** Payments, templates and users waiting for the business user's approval, and where out-of-band checks apply. */
public class BusinessPaymentApprovalsDataContainer extends BaseDataContainer {

    /** The kinds of approval item, in the order of the rows of the out-of-band table. */
    public enum AccountType {
        PAYMENT, TEMPLATE, USER
    }

    /** The decisions, in the order of the columns of the out-of-band table. */
    public enum ApprovalState {
        APPROVE, DECLINE
    }

    /** Fields every approval item has. */
    public abstract static class ApprovalEntry implements Parcelable {
        private String approvalItemId;
        private String approvalType;
        private String description;

        protected ApprovalEntry() {
        }

        protected ApprovalEntry(Parcel in) {
            approvalItemId = in.readString();
            approvalType = in.readString();
            description = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(approvalItemId);
            dest.writeString(approvalType);
            dest.writeString(description);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getApprovalItemId() {
            return approvalItemId;
        }

        public String getApprovalType() {
            return approvalType;
        }

        public String getDescription() {
            return description;
        }

        void parseDescription() {
            if (description != null) {
                description = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY).toString().trim();
            }
        }
    }

    /** A payment waiting for approval. */
    public static class Payment extends ApprovalEntry {
        public Payment() {
        }

        protected Payment(Parcel in) {
            super(in);
        }

        public static final Creator<Payment> CREATOR = new Creator<Payment>() {
            @Override
            public Payment createFromParcel(Parcel in) {
                return new Payment(in);
            }

            @Override
            public Payment[] newArray(int size) {
                return new Payment[size];
            }
        };
    }

    /** A payment template waiting for approval. */
    public static class Template extends ApprovalEntry {
        public Template() {
        }

        protected Template(Parcel in) {
            super(in);
        }

        public static final Creator<Template> CREATOR = new Creator<Template>() {
            @Override
            public Template createFromParcel(Parcel in) {
                return new Template(in);
            }

            @Override
            public Template[] newArray(int size) {
                return new Template[size];
            }
        };
    }

    /** A user change waiting for approval. */
    public static class User extends ApprovalEntry {
        public User() {
        }

        protected User(Parcel in) {
            super(in);
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                return new User(in);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };
    }

    /** The decisions that need an out-of-band check for one kind of item. */
    public static class OOBAction {
        private AccountType type;
        private List<ApprovalState> actions;
    }

    private List<Payment> payments;
    private List<Template> templates;
    private List<User> users;
    private List<OOBAction> oobActions;

    private transient boolean[][] oobEnabledActionsAry;

    public List<Payment> getPayments() {
        return payments;
    }

    public List<Template> getTemplates() {
        return templates;
    }

    public List<User> getUsers() {
        return users;
    }

    /** Every item waiting for approval: payments, then templates, then users. */
    public List<ApprovalEntry> getApprovals() {
        List<ApprovalEntry> all = new ArrayList<>();
        if (payments != null) {
            all.addAll(payments);
        }
        if (templates != null) {
            all.addAll(templates);
        }
        if (users != null) {
            all.addAll(users);
        }
        return all;
    }

    /** Builds the table [kind][decision] of decisions that need an out-of-band check. */
    public void setOOBActions() {
        boolean[][] table = new boolean[AccountType.values().length][ApprovalState.values().length];
        if (oobActions != null) {
            for (OOBAction action : oobActions) {
                if (action == null || action.type == null || action.actions == null) {
                    continue;
                }
                for (ApprovalState state : action.actions) {
                    if (state != null) {
                        table[action.type.ordinal()][state.ordinal()] = true;
                    }
                }
            }
        }
        oobEnabledActionsAry = table;
    }

    public boolean[][] getOOBEnabledActionsAry() {
        return oobEnabledActionsAry;
    }

    /** Turns the HTML descriptions of all items into plain text. */
    public void parseDescription() {
        for (ApprovalEntry entry : getApprovals()) {
            entry.parseDescription();
        }
    }
}
