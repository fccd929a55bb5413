package mcw;

/** Holds the mobile cash withdrawal prerequisite checks of the setup screen. */
public class McwChecker {
}
