/*
 * Hands out one shared CaptureData object, created when the class loads, through a synchronized
 * lookup keyed by PropertyType. The RDC case sets the result and falls through to the default
 * return.
 */
package com.banking.bankinglibrary.properties;

import app.capture.CaptureData;

public final class PropertyFactory {
    public enum PropertyType {
        RDC
    }

    public static CaptureData instance = new CaptureData();

    public static synchronized CaptureData getInstance(PropertyType propertyType) {
        CaptureData rdcProperties = null;

        switch (propertyType) {
            case RDC:
                rdcProperties = (CaptureData)instance;
            default:
                return rdcProperties;

        }
    }


}
