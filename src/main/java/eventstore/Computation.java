package eventstore;

/** Work run inside a synchronization guard's critical section. */
public interface Computation {
    Object compute();
}
