package com.brabeza.pagesetup;

import javax.swing.JComponent;

/**
 * A panel that the main window places by its order.
 */
interface Ordered {
    /**
     * The position at which the main window places this panel's component.
     */
    int getOrder();

    /**
     * The component that the main window adds at that position.
     */
    JComponent getComponent();
}
