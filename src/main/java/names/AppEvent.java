/*
 * Immutable holder of one event name, readable through the field or through getName.
 */
package names;

/** A named app event. */
public class AppEvent {
    public final String name;

    public AppEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
