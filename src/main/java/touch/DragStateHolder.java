package touch;

/** A row that changes its look while it is dragged. */
public interface DragStateHolder {
    void onDragStarted();

    void onDragEnded();
}
