/*
 * Empty configuration object passed to the ad SDK's start and setup.
 */
package core.common.base.util;

public final class AppConfig {
    public static AppConfig create() {
        return new AppConfig();
    }
}
