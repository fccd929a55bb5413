/*
 * Declares an iterator whose hasNext may suspend while next stays a plain call.
 */
package iterators

public interface SuspendIterator<out E> {
    public suspend operator fun hasNext(): Boolean

    public operator fun next(): E
}
