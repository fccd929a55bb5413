/*
 * Holds the approval lists, each item a Parcelable subclass of a shared base so it can be passed
 * in a Bundle, and an out-of-band rule list. After parsing, setOOBActions turns the rule list into
 * a boolean table indexed by the two enums' ordinals, and parseDescription turns HTML descriptions
 * into plain text. Until setOOBActions runs, getOOBEnabledActionsAry returns null. getApprovals
 * joins the three lists into one, and the container's parseDescription walks through it.
 */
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
        /**
         * The ordinals index rows of the table, so adding or reordering a constant changes the
         * table's size or meaning.
         */
        PAYMENT, TEMPLATE, USER
    }

    /** The decisions, in the order of the columns of the out-of-band table. */
    public enum ApprovalState {
        /**
         * The ordinals index columns of the table, so APPROVE is column 0 and DECLINE is column 1.
         */
        APPROVE, DECLINE
    }

    /** Fields every approval item has. */
    public abstract static class ApprovalEntry implements Parcelable {
        private String approvalItemId;
        private String approvalType;
        private String description;

        protected ApprovalEntry() {
        }

        /**
         * This constructor reads the three strings in the order writeToParcel writes them.
         * Subclasses call it first, before reading their own fields.
         */
        protected ApprovalEntry(Parcel in) {
            approvalItemId = in.readString();
            approvalType = in.readString();
            description = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The base fields go first, and each subclass writes its own after calling super, so
            // the reading constructors mirror this order exactly.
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

        /**
         * The method runs only when a description is present. For example, "<b>Rent</b> &amp; fees
         * " becomes "Rent & fees". It rewrites the field in place, so running it twice would
         * decode entities a second time.
         */
        void parseDescription() {
            if (description != null) {
                description = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY).toString().trim();
            }
        }
    }

    /** A payment waiting for approval. */
    public static class Payment extends ApprovalEntry {
        private boolean recurring;
        private float achFileCredits;
        private float achFileDebits;
        private java.util.Date date;
        private float amount;
        private String name;
        private String type;

        public Payment() {
        }

        protected Payment(Parcel in) {
            super(in);
            // The boolean is written as 1 or 0, since the int is read back and compared with zero.
            recurring = in.readInt() != 0;
            achFileCredits = in.readFloat();
            achFileDebits = in.readFloat();
            long time = in.readLong();
            // Long.MIN_VALUE is the marker for a missing date, so a null date survives the round
            // trip as null.
            date = time == Long.MIN_VALUE ? null : new java.util.Date(time);
            amount = in.readFloat();
            name = in.readString();
            type = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(recurring ? 1 : 0);
            dest.writeFloat(achFileCredits);
            dest.writeFloat(achFileDebits);
            // A null date is written as Long.MIN_VALUE, the marker the reading constructor turns
            // back into null.
            dest.writeLong(date == null ? Long.MIN_VALUE : date.getTime());
            dest.writeFloat(amount);
            dest.writeString(name);
            dest.writeString(type);
        }

        public boolean isRecurring() {
            return recurring;
        }

        public float getAchFileCredits() {
            return achFileCredits;
        }

        public float getAchFileDebits() {
            return achFileDebits;
        }

        /** Due date of the payment. */
        public java.util.Date getDate() {
            return date;
        }

        public float getAmount() {
            return amount;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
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
        private String name;
        private String type;
        private String account;
        private int numOfRecipients;

        public Template() {
        }

        /**
         * These fields are read in the same order writeToParcel writes them after super: name,
         * type, account, then numOfRecipients.
         */
        protected Template(Parcel in) {
            super(in);
            name = in.readString();
            type = in.readString();
            account = in.readString();
            numOfRecipients = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(name);
            dest.writeString(type);
            dest.writeString(account);
            dest.writeInt(numOfRecipients);
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getAccount() {
            return account;
        }

        public int getNumOfRecipients() {
            return numOfRecipients;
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
        private String name;
        private String admin;

        public User() {
        }

        /**
         * The name and admin fields are read back in the order writeToParcel writes them after
         * super.
         */
        protected User(Parcel in) {
            super(in);
            name = in.readString();
            admin = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(name);
            dest.writeString(admin);
        }

        public String getName() {
            return name;
        }

        public String getAdmin() {
            return admin;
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
        /**
         * These fields have no getters; only setOOBActions reads them.
         */
        private AccountType type;
        private List<ApprovalState> actions;
    }

    private List<Payment> payments;
    private List<Template> templates;
    private List<User> users;
    private List<OOBAction> oobActions;
    private boolean modifyDeliveryDateEnabled;

    /**
     * Because the field is transient, it is left out of serialization and stays null until
     * setOOBActions builds it.
     */
    private transient boolean[][] oobEnabledActionsAry;

    /** Whether the approver may change the delivery date. */
    public boolean getModifyDeliveryDateEnabled() {
        return modifyDeliveryDateEnabled;
    }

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
        // Each call builds a new list, skips any null list, and returns an empty list when all
        // three lists are null.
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
        // The table is sized from the enums, 3 by 2, and starts all false. For example, a rule
        // with type TEMPLATE and actions [DECLINE] sets table[1][1] to true.
        boolean[][] table = new boolean[AccountType.values().length][ApprovalState.values().length];
        if (oobActions != null) {
            for (OOBAction action : oobActions) {
                // Incomplete rules are skipped instead of failing, and so are null states inside a
                // rule.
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
        // The whole table is replaced, so calling the method again rebuilds it from the current
        // rule list.
        oobEnabledActionsAry = table;
    }

    public boolean[][] getOOBEnabledActionsAry() {
        return oobEnabledActionsAry;
    }

    /** Turns the HTML descriptions of all items into plain text. */
    public void parseDescription() {
        // The loop runs over payments, templates, then users, and each entry decodes its own
        // description.
        for (ApprovalEntry entry : getApprovals()) {
            entry.parseDescription();
        }
    }
}
