/*
 * Holds a named paper size whose width and height are whole points, set once in the constructor
 * and read through getters.
 */
package com.brabeza.pagesetup;

/**
 * A paper size of the page setup's list, in points.
 */
class PaperSize {
    private final String name;
    private final String code;
    /**
     * Whole points only, so a size cannot be fractional.
     */
    private final int width;
    private final int height;

    PaperSize(String name, String code, int width, int height) {
        this.name = name;
        this.code = code;
        this.width = width;
        this.height = height;
    }

    String getName() {
        return name;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
