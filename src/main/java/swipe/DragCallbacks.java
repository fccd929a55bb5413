/*
 * Optional observer of drag gestures: move start index, swipe, selection state and cleared
 * position.
 */
package swipe;

public interface DragCallbacks {

    void onMoved(int fromIndex);

    void onSwiped();

    void onSelected(int state);

    void onCleared(int adapterPosition);
}
