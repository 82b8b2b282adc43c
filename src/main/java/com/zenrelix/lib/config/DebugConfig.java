package com.zenrelix.lib.config;

/**
 * Switch for the extra debug log lines; off in this build.
 */
public final class DebugConfig {
    public static final boolean DEBUG = false;

    private DebugConfig() {
    }
}
