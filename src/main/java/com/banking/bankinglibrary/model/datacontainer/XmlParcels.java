package com.banking.bankinglibrary.model.datacontainer;

import android.os.Parcel;

import org.simpleframework.xml.core.Persister;

/** Carries a SimpleXML bean through a Parcel as its XML text; a bean that can't be read comes back empty. */
public final class XmlParcels {

    private XmlParcels() {
    }

    public static void write(Object bean, Parcel dest) {
        try {
            java.io.StringWriter writer = new java.io.StringWriter();
            new Persister().write(bean, writer);
            dest.writeString(writer.toString());
        } catch (Exception e) {
            dest.writeString(null);
        }
    }

    public static <T> T read(Parcel in, Class<T> type) {
        String xml = in.readString();
        try {
            if (xml != null) {
                return new Persister().read(type, xml, false);
            }
        } catch (Exception e) {
            // an unreadable bean comes back empty
        }
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
