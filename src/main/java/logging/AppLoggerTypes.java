package logging;

/** The views callers keep of the logger; AppLogger.Logger and AppLogger.Delegate name these. */
interface AppLoggerTypes {
    interface Logger {
        void log(String message, Object... args);

        void debug(String message, Object... args);

        void info(String message, Object... args);

        void error(String message, Object... args);
    }

    interface Delegate {
        void debug(String message, Object... args);

        void error(String message, Object... args);
    }
}
