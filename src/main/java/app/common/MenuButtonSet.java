package app.common;

/** Base of the static classes that hold a screen's set of menu buttons. */
public abstract class MenuButtonSet {
}
