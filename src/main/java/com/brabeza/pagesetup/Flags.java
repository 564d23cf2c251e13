package com.brabeza.pagesetup;

class Flags {
    /** Control-flow flag; stays false. */
    static boolean earlyExit;
}
