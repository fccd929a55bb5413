/*
 * Parcelable row model for the pay screen. It combines a contact's name, the chosen token's id,
 * value, extended value and reference, the token type and source category, a local lookup key, an
 * image URI and an edited flag. It is built with the no-argument constructor and setters. The
 * Parcel constructor and writeToParcel move all twelve fields in the same order, with the enums
 * sent by name and the boolean sent as an int.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import android.os.Parcel;
import android.os.Parcelable;

/** A contact row of the pay screen: a provider contact, a recent recipient or a phone contact. */
public class P2PContactEntry implements Parcelable {

    /**
     * Android finds this static CREATOR by name to rebuild entries. createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<P2PContactEntry> CREATOR = new Parcelable.Creator<P2PContactEntry>() {
        @Override
        public P2PContactEntry createFromParcel(Parcel in) {
            return new P2PContactEntry(in);
        }

        @Override
        public P2PContactEntry[] newArray(int size) {
            return new P2PContactEntry[size];
        }
    };

    private String id;
    private String firstName;
    private String lastName;
    private String contactTokenId;
    private String contactTokenInfo;
    private String extendedContactTokenInfo;
    private String tokenReference;
    private P2PContactTokenTypeEnum type;
    private P2PContactCategoryEnum category;
    private String localLookup;
    private String imageUri;
    private boolean edited;

    public P2PContactEntry() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on only one side shifts every later read onto the wrong field.
     */
    protected P2PContactEntry(Parcel in) {
        id = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        contactTokenId = in.readString();
        contactTokenInfo = in.readString();
        extendedContactTokenInfo = in.readString();
        tokenReference = in.readString();
        String typeName = in.readString();
        // A null string maps back to a null type. valueOf throws IllegalArgumentException on a
        // name that matches no constant, so the constant names must match on the writing and
        // reading sides.
        type = typeName != null ? P2PContactTokenTypeEnum.valueOf(typeName) : null;
        String categoryName = in.readString();
        category = categoryName != null ? P2PContactCategoryEnum.valueOf(categoryName) : null;
        localLookup = in.readString();
        imageUri = in.readString();
        // edited travels as an int. Any nonzero value reads back as true.
        edited = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(contactTokenId);
        dest.writeString(contactTokenInfo);
        dest.writeString(extendedContactTokenInfo);
        dest.writeString(tokenReference);
        // Enums are written by name() rather than by ordinal, so reordering the constants does not
        // change what is read back. A null enum writes a null string.
        dest.writeString(type != null ? type.name() : null);
        dest.writeString(category != null ? category.name() : null);
        dest.writeString(localLookup);
        dest.writeString(imageUri);
        // Writes 1 for true and 0 for false, which is what the Parcel constructor expects.
        dest.writeInt(edited ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getContactTokenId() {
        return contactTokenId;
    }

    public void setContactTokenId(String contactTokenId) {
        this.contactTokenId = contactTokenId;
    }

    public String getContactTokenInfo() {
        return contactTokenInfo;
    }

    public void setContactTokenInfo(String contactTokenInfo) {
        this.contactTokenInfo = contactTokenInfo;
    }

    public String getExtendedContactTokenInfo() {
        return extendedContactTokenInfo;
    }

    public void setExtendedContactTokenInfo(String extendedContactTokenInfo) {
        this.extendedContactTokenInfo = extendedContactTokenInfo;
    }

    public String getTokenReference() {
        return tokenReference;
    }

    public void setTokenReference(String tokenReference) {
        this.tokenReference = tokenReference;
    }

    public P2PContactTokenTypeEnum getType() {
        return type;
    }

    public void setType(P2PContactTokenTypeEnum type) {
        this.type = type;
    }

    public P2PContactCategoryEnum getCategory() {
        return category;
    }

    public void setCategory(P2PContactCategoryEnum category) {
        this.category = category;
    }

    public String getLocalLookup() {
        return localLookup;
    }

    public void setLocalLookup(String localLookup) {
        this.localLookup = localLookup;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }
}
