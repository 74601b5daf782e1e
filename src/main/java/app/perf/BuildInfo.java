/*
 * Three static build values set in the static block rather than inline, so they are fixed at class
 * initialization and are not compile-time constants.
 */
package app.perf;

public abstract class BuildInfo {
    public static final Boolean ENABLED;
    public static final String VERSION_NAME;
    public static final String LIBRARY_NAME;

    static {
        ENABLED = Boolean.FALSE;
        VERSION_NAME = "20.5.1";
        LIBRARY_NAME = "FIREPERF";
    }
}
