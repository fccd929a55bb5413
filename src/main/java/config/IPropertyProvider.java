package config;

/** Holder of properties loaded in the background; null until they are loaded. */
public class IPropertyProvider {

    public volatile Object properties;
}
