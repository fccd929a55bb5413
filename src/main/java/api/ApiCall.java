package api;

/** A call a notification-service sender makes. */
public interface ApiCall {
}
