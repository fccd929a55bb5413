package app.command;

/**
 * Something that can be run once its inputs are set.
 */
public interface Executable {
    void execute();
}
