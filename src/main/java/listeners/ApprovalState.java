package listeners;

import location.LocationScreen;

/** A screen that registers itself with its host as the locations screen. */
public interface ApprovalState extends LocationScreen {
}
