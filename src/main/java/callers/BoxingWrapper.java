package callers;

/** A caller already bound to its receiver. */
public interface BoxingWrapper extends Wrapper {
}
