/*
 * Receiver of list reordering: a move from one position to another, a swipe and a cleared
 * position.
 */
package swipe;

public interface ItemMoveListener {

    void onMoved(int from, int to);

    void onSwiped();

    void onCleared(int adapterPosition);
}
