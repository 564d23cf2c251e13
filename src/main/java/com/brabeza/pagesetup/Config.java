package com.brabeza.pagesetup;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The licence configuration file and its key. The key scheme is not part of this program,
 * so no key is valid: every key is refused as invalid, expired and limited.
 */
class Config {
    /** Control-flow flag; stays 0. */
    static int debugFlag;

    static boolean exists(String path) {
        // False for a folder or a missing file.
        return new File(path).isFile();
    }

    static String readKey(String path) throws IOException {
        // Reads the whole file as UTF-8; trim removes surrounding whitespace such as a trailing
        // newline.
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8).trim();
    }

    static boolean isValidKey(String key, int data) {
        // Always false, so isExpired and isLimited are always true for any key.
        return false;
    }

    static boolean isExpired(String key) {
        return !isValidKey(key, 0);
    }

    static boolean isLimited(String key) {
        return !isValidKey(key, 0);
    }
}
