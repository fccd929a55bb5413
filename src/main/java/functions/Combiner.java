package functions;

/** Combines two values into one. */
public interface Combiner {
    Object apply(Object first, Object second);
}
