package callers;

/** Something that calls a reflected member. */
public interface Wrapper {
}
