/*
 * Deprecated Target base whose only shown body is an empty onDestroy.
 */
package app.image.target;

@Deprecated
public abstract class SimpleTarget<Z> implements Target<Z> {
  @Override
  public final void onDestroy() {}
}
