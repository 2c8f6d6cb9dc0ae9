/*
 * Storage names for a config cache table and a launch config version file.
 */
package com.evmeto.init.api;

public class Constant {
    public static final String CONFIG_CACHE_TABLE = "config_cache_table";
    public static final String LAUNCH_CONFIG_VERSION_SP_FILE = "launch_config_version_sp_file_v1.0";
}
