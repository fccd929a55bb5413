/*
 * Holds a postal address that can be sent in a Parcel, written with Java serialization, or joined
 * into display lines. The Parcel constructor and writeToParcel read and write the six fields in
 * one shared order, and the two must stay in step.
 */
package com.banking.nydig.network.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.JsonClass;

import java.util.ArrayList;
import java.util.List;

/** Postal address of a crypto account holder. */
@JsonClass(generateAdapter = false)
public class Address implements Parcelable, java.io.Serializable {

    public String line1;
    public String line2;
    public String city;
    public String state;
    public String postalCode;
    public String country;

    public Address() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side puts
     * values into the wrong fields.
     */
    protected Address(Parcel in) {
        line1 = in.readString();
        line2 = in.readString();
        city = in.readString();
        state = in.readString();
        postalCode = in.readString();
        country = in.readString();
    }

    /**
     * Android requires this public static CREATOR field to rebuild Address objects from a parcel.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    /** The address on separate lines; the country only when asked for. */
    public String asMultilineString(boolean withCountry) {
        // Line one and line two are kept only when non-empty. City, state and postal code form one
        // line, such as "Springfield, IL 62701", and each separator is added only after earlier
        // text, so a lone postal code has no leading space. Lines are joined with newlines.
        List<String> lines = new ArrayList<>();
        if (line1 != null && !line1.isEmpty()) {
            lines.add(line1);
        }
        if (line2 != null && !line2.isEmpty()) {
            lines.add(line2);
        }
        StringBuilder cityLine = new StringBuilder();
        if (city != null) {
            cityLine.append(city);
        }
        if (state != null) {
            cityLine.append(cityLine.length() > 0 ? ", " : "").append(state);
        }
        if (postalCode != null) {
            cityLine.append(cityLine.length() > 0 ? " " : "").append(postalCode);
        }
        if (cityLine.length() > 0) {
            lines.add(cityLine.toString());
        }
        if (withCountry && country != null && !country.isEmpty()) {
            lines.add(country);
        }
        return String.join("\n", lines);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(line1);
        dest.writeString(line2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(postalCode);
        dest.writeString(country);
    }
}
