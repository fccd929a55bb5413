package functions;

import kotlin.jvm.functions.Function1;

/** A one-argument callback (a Kotlin function taking P and returning R). */
public interface Callback<P, R> extends Function1<P, R> {
}
