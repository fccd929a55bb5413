package ed;

/** Owner of a running trade-quote countdown. */
public class PreferenceKeys {
}
