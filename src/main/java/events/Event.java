package events;

/** An event with a name, delivered to EventSubscribers. */
public class Event {
    public final String name;

    public Event(String name) {
        this.name = name;
    }
}
