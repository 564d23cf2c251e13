package com.brabeza.pagesetup;

/**
 * Holds one static flag. This class never sets it, so it keeps the default false.
 */
class RuntimeFlags {
    /** Control-flow flag; stays false. */
    static boolean enabled;
}
