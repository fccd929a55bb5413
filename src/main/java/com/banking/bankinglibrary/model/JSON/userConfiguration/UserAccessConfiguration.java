/*
 * Holds the business users an administrator manages, each with names, a status text, five flags
 * and the phone destinations a reset code can be sent to. User is Parcelable so a single user can
 * be passed between Android components. Its hand-written parcel format writes four strings, then
 * five flag bytes, then the destinations, using size markers that keep a missing holder apart from
 * a missing list. holdUser and unholdUser flip the access flag and replace the status with a
 * localized string, so after either call the status shows that text rather than the server's
 * value.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** The business users an administrator manages, with their state and reset destinations. */
public class UserAccessConfiguration extends BaseDataContainer {

    /** One business user. */
    public static class User implements Parcelable {

        /** Where a password reset code may be sent. */
        public static class Destinations {

            /** One phone destination. */
            public static class Destination {

                /** The server id of the destination. */
                public static class DestinationId {
                    private String value;

                    public String getValue() {
                        return value;
                    }
                }

                private DestinationId destinationId;
                private String protocol;
                private String contactInfo;

                public DestinationId getDestinationId() {
                    return destinationId;
                }

                public String getProtocol() {
                    return protocol;
                }

                public String getContactInfo() {
                    return contactInfo;
                }
            }

            private List<Destination> destinationList;

            public List<Destination> getDestinationList() {
                return destinationList;
            }
        }

        private String userId;
        private String firstName;
        private String lastName;
        /**
         * Display text from the server; holdUser and unholdUser overwrite it with resource
         * strings.
         */
        private String status;
        private boolean admin;
        private boolean locked;
        private boolean userActive;
        private boolean pending;
        private boolean access;
        private Destinations destinations;

        public User() {
        }

        /**
         * Must read in exactly the order writeToParcel writes: userId, firstName, lastName,
         * status, then admin, locked, userActive, pending, access, then the destinations. Any
         * mismatch shifts every later field.
         */
        protected User(Parcel in) {
            userId = in.readString();
            firstName = in.readString();
            lastName = in.readString();
            status = in.readString();
            // Each flag travels as one byte, 1 for true and 0 for false.
            admin = in.readByte() != 0;
            locked = in.readByte() != 0;
            userActive = in.readByte() != 0;
            pending = in.readByte() != 0;
            access = in.readByte() != 0;
            readDestinations(in);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeString(firstName);
            dest.writeString(lastName);
            dest.writeString(status);
            dest.writeByte((byte) (admin ? 1 : 0));
            dest.writeByte((byte) (locked ? 1 : 0));
            dest.writeByte((byte) (userActive ? 1 : 0));
            dest.writeByte((byte) (pending ? 1 : 0));
            dest.writeByte((byte) (access ? 1 : 0));
            writeDestinations(dest);
        }

        private void writeDestinations(Parcel dest) {
            List<Destinations.Destination> list = destinations == null ? null : destinations.destinationList;
            // The count doubles as a marker: -2 means no Destinations object, -1 means an object
            // whose list is null, and otherwise it is the list size. For example, two entries
            // write 2 and then two records.
            dest.writeInt(destinations == null ? -2 : list == null ? -1 : list.size());
            // Both null cases stop here, so nothing follows the marker.
            if (list == null) {
                return;
            }
            for (Destinations.Destination d : list) {
                // A presence byte comes before the id, so a destination without an id reads back
                // with a null id rather than an empty one.
                dest.writeByte((byte) (d.destinationId == null ? 0 : 1));
                if (d.destinationId != null) {
                    dest.writeString(d.destinationId.value);
                }
                dest.writeString(d.protocol);
                dest.writeString(d.contactInfo);
            }
        }

        private void readDestinations(Parcel in) {
            int size = in.readInt();
            // -2 leaves destinations null, as it was when written.
            if (size == -2) {
                return;
            }
            destinations = new Destinations();
            // -1 rebuilds an empty holder whose list stays null.
            if (size == -1) {
                return;
            }
            // The list is sized to the written count. Each record is read as the optional id, then
            // protocol, then contact info, in the same order writeDestinations used.
            destinations.destinationList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                Destinations.Destination d = new Destinations.Destination();
                if (in.readByte() != 0) {
                    d.destinationId = new Destinations.Destination.DestinationId();
                    d.destinationId.value = in.readString();
                }
                d.protocol = in.readString();
                d.contactInfo = in.readString();
                destinations.destinationList.add(d);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this to rebuild a User through the protected Parcel constructor.
         */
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

        public String getUserId() {
            return userId;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getStatus() {
            return status;
        }

        public boolean isAdmin() {
            return admin;
        }

        public boolean isLocked() {
            return locked;
        }

        /**
         * Reads the same field as isLocked.
         */
        public boolean isUserLocked() {
            return locked;
        }

        public boolean isUserActive() {
            return userActive;
        }

        public boolean isPending() {
            return pending;
        }

        /** Whether the user may currently sign in (not on hold). */
        public boolean isAccess() {
            return access;
        }

        /**
         * Changes only this object's fields; the status text comes from a string resource, so it
         * is in the device's language.
         */
        public void holdUser() {
            access = false;
            status = Utils.getStringResource(R.string.user_access_on_hold_text);
        }

        public void unholdUser() {
            access = true;
            // The restored text depends only on locked: a locked user shows the locked text and
            // any other user the active text. pending and userActive do not affect the choice.
            status = Utils.getStringResource(locked ? R.string.user_access_locked_text : R.string.user_access_active_text);
        }

        public Destinations getDestinations() {
            return destinations;
        }
    }

    private List<User> userList;

    public List<User> getUserList() {
        // Creates and stores an empty list on first use, so later calls return the same list and
        // additions to it are kept.
        if (userList == null) {
            userList = new ArrayList<>();
        }
        return userList;
    }
}
