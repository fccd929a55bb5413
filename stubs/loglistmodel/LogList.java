// Stand-in for appmattus certificate-transparency's parsed log list (library not served): keeps the list text as received.
package loglistmodel;

public final class LogList {
    public final String json;

    public LogList(String json) {
        this.json = json;
    }
}
