/*
 * Version name shown on the settings screen.
 */
package core.common.base.util.version;

public final class VersionInfo {
    public static final String VERSION_NAME = "1.0.0";
}
