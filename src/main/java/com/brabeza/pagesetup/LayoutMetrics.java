package com.brabeza.pagesetup;

class LayoutMetrics {
    /** Width of the icon area at the start of the tool bar. */
    static final int ICON_AREA_WIDTH = 40;
}
