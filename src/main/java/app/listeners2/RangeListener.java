/*
 * Receives range start and end events, each with an array index and an end position.
 */
package app.listeners2;

public interface RangeListener {
    void onRangeStart(int arrayIndex, int endPosition);
    void onRangeEnd(int arrayIndex, int endPosition);
}
