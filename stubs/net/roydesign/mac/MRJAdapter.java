/*
 * Stand-in for the Mac adapter library's MRJAdapter, which no package registry serves.
 * Only the member this program calls is here: openURL hands the URL to java.awt.Desktop.
 */
package net.roydesign.mac;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public class MRJAdapter {
    public static void openURL(String url) throws IOException {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            throw new IOException("Desktop browsing is not supported: " + url);
        }
        Desktop.getDesktop().browse(URI.create(url));
    }
}
