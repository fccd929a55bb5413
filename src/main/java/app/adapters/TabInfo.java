/*
 * Holds the fragment class, title, registration index and arguments for one pager tab, all set
 * once in the constructor.
 */
package app.adapters;

import android.os.Bundle;

public final class TabInfo {
  public final String title;
  public final int index;
  public final Class<?> fragmentClass;
  public final Bundle arguments;

  public TabInfo(Class<?> fragmentClass, String title, int index, Bundle arguments) {
    this.index = index;
    this.title = title;
    this.fragmentClass = fragmentClass;
    this.arguments = arguments;
  }

}
