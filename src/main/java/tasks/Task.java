package tasks;

/** A unit of work that is run once, on whatever thread the caller chooses. */
public interface Task extends Runnable {
}
