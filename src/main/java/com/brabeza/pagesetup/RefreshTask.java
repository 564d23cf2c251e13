/*
 * Timer task whose every run calls refresh on the App it was constructed with.
 */
package com.brabeza.pagesetup;

import java.util.TimerTask;

public class RefreshTask extends TimerTask {

    final App app;

    public RefreshTask(App app) {
        this.app = app;
    }

    @Override
    public void run() {
        this.app.refresh();
    }
}
