package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.config.FISettings;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The FI's app settings, read at start and kept in one shared instance. */
@Root(name = "appSettings", strict = false)
public class AppSettingsDataContainer extends BaseDataContainer {

    private static final AppSettingsDataContainer INSTANCE = new AppSettingsDataContainer();

    @Element(name = "fiSettings", required = false)
    private FISettings fiSettings;

    public static AppSettingsDataContainer getInstance() {
        return INSTANCE;
    }

    public FISettings getFiSettings() {
        return fiSettings;
    }

    public void setFiSettings(FISettings fiSettings) {
        this.fiSettings = fiSettings;
    }

    /** The Regulation D notice shown under savings balances, one of the FI settings. */
    public String getRegDDText() {
        return fiSettings == null ? null : fiSettings.getRegDDText();
    }
}
