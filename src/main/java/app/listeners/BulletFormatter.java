/*
 * Formats one string as a bullet line ending in a newline.
 */
package app.listeners;

import java.util.function.Function;

public final class BulletFormatter implements Function {
  @Override
  public final Object apply(Object item) {
    String text = (String) item;
    return "\u2022 " + text + "\n";
  }
}
