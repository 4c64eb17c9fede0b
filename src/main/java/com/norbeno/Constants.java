/*
 * Holds the mod id, the display name and a logger named after that display name, shared across the
 * mod.
 */
package com.norbeno;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Constants {
    // Shared mod constants.
    public static final String MOD_ID = "swbb";
    public static final String MOD_NAME = "Star Wars: Blood & Beskar";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);

    private Constants() {
    }
}
