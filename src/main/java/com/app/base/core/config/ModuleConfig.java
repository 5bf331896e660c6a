/*
 * A global, mutable switch for modules, on by default.
 */
package com.app.base.core.config;

public final class ModuleConfig {
    public static boolean modulesEnabled = true;
}
