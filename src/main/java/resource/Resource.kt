package resource

/** The state of a value being loaded: loading, loaded, failed with an error or a known failure. */
sealed class Resource<T> {
    /** The loaded value; only Loading (optionally) and Success carry one. */
    open val data: T? get() = null

    class Loading<T>(override val data: T? = null) : Resource<T>()

    class Success<T>(override val data: T) : Resource<T>()

    class Error<T>(val throwable: Throwable) : Resource<T>()

    class Failure<T>(val exception: Exception) : Resource<T>()
}
