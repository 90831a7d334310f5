/*
 * Compile-time constants: two boolean switches, both false, plus a version code and a version
 * name.
 */
package com.syravel.sdk.platform;

public interface FIZZBuildConfigPlatform {
    boolean IS_CACHE_ENABLED = false;
    boolean IS_SERVICE_ENABLED = false;
    int VERSION_CODE = 9;
    String VERSION_NAME = "0.2.1";
}
