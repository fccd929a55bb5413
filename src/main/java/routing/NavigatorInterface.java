package routing;

/** Navigation of the sell flow. */
public interface NavigatorInterface {
}
