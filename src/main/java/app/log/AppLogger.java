/*
 * Gates every log call on one enabled flag and forwards messages to a LogPrinter. A lazily built
 * shared instance uses the default printer, while the public constructor builds separate loggers
 * whose flag is their own. Each level has a plain call and a Format variant that builds the text
 * only when logging is on.
 */
package app.log;

import java.util.Locale;

public class AppLogger {

    /**
     * Volatile so the double-checked locking in getInstance() sees a fully built logger; the
     * second null check inside the lock stops two threads from each creating one.
     */
    private static volatile AppLogger instance;

    public static AppLogger getInstance() {
        if (instance == null) {
            synchronized (AppLogger.class) {
                if (instance == null) {
                    instance = new AppLogger();
                }
            }
        }

        return instance;
    }

    private final LogPrinter logger;
    /**
     * Starts false, so every log call is dropped until setEnabled(true) is called on that same
     * instance.
     */
    private boolean enabled = false;

    @SuppressWarnings("WeakerAccess")
    public AppLogger(LogPrinter logger) {
        // A null printer falls back to LogPrinter.getDefault(), which is how the private
        // constructor and getInstance() get their printer.
        this.logger = logger != null ? logger : LogPrinter.getDefault();
    }

    public void verbose(String message) {
        if (enabled) {
            logger.verbose(message);
        }
    }
    /**
     * The format call runs only when enabled, so a disabled logger pays no formatting cost and a
     * bad pattern throws IllegalFormatException only when enabled. Locale.ENGLISH fixes number
     * output: "%,.1f" with 1234.5 gives "1,234.5" on any device.
     */
    public void verboseFormat(String message, Object... args) {
        if (enabled) {
            logger.verbose(String.format(Locale.ENGLISH, message, args));
        }
    }

    public void debug(String message) {
        if (enabled) {
            logger.debug(message);
        }
    }

    public void debugFormat(String message, Object... args) {
        if (enabled) {
            logger.debug(String.format(Locale.ENGLISH, message, args));
        }
    }

    public void info(String message) {
        if (enabled) {
            logger.info(message);
        }
    }

    public void infoFormat(String message, Object... args) {
        if (enabled) {
            logger.info(String.format(Locale.ENGLISH, message, args));
        }
    }

    public boolean isEnabled() {
        return enabled;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void error(String message) {
        if (enabled) {
            logger.error(message);
        }
    }

    public void errorFormat(String message, Object... args) {
        if (enabled) {
            logger.error(String.format(Locale.ENGLISH, message, args));
        }
    }

    /**
     * Used only by getInstance(); passes null so the shared logger gets the default printer.
     */
    private AppLogger() {
        this(null);
    }

}
