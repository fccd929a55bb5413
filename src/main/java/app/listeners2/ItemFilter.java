/*
 * Decides from an item id whether that item is accepted.
 */
package app.listeners2;

public interface ItemFilter {
    boolean accept(int itemId);
}
