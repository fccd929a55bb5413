package logging;

/** The views callers keep of the logger; AppLogger.Logger and AppLogger.Delegate name these. */
interface AppLoggerTypes {
    interface Logger {
    }

    interface Delegate {
    }
}
