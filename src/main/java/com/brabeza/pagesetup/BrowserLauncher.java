/*
 * Opens a URL in the desktop's browser through java.awt.Desktop, turning both an unsupported
 * desktop and a malformed URL into an IOException so callers handle one failure type.
 */
package com.brabeza.pagesetup;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a URL in the desktop's browser.
 */
class BrowserLauncher {
    static void openURL(String url) throws IOException {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            throw new IOException("No browser is available for " + url);
        }
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (URISyntaxException ex) {
            throw new IOException(ex.getMessage(), ex);
        }
    }
}
