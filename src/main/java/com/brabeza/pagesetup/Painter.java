/*
 * Base for objects that draw themselves onto a supplied Graphics2D.
 */
package com.brabeza.pagesetup;

import java.awt.Graphics2D;

abstract class Painter {
    abstract void paintTo(Graphics2D g2);
}
