package app.processing;

/** A screen that waits for check image processing to finish. */
public interface ProcessingListener {
}
