package messages;

/** The screen hosting the notification history; it shows confirmation dialogs for it. */
public interface MessagesListener {
    void showConfirmationDialog(String title, String msg);
}
