package resource

/** Wraps a value so that every post is a distinct object for LiveData observers. */
class ResourceWrapper<T>(val resource: T)
