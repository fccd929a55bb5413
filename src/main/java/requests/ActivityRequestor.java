package requests;

/** Starts activities on behalf of the trade screen. */
public interface ActivityRequestor {
}
