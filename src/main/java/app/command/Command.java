package app.command;

/** Shared name of the command listeners: every command's listener is a BaseCommand listener. */
public interface Command {
    interface CommandListener extends BaseCommand.CommandListener {
    }
}
