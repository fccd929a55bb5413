package events;

/** Posted when the user says none of the out-of-band numbers can be reached. */
public class CantAccessEvent implements java.io.Serializable {
}
