package app.util3;

/**
 * A feature's remote-config setting, as PrefsBackedConfig gives it; nothing reads a member of one.
 */
public interface FeatureConfig {
}
