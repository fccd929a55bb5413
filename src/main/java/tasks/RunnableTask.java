package tasks;

/** A unit of work run by a task queue. */
public interface RunnableTask extends Runnable {
}
