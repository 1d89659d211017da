/*
 * Turns a d.OnComplete result into one GPayCallback.proceed() call.
 */
package com.cashfree.pg.ui.gpay;

import j.g.a.c.a.a.a.b.a.d;

/**
 * Listens for the end of the Google Pay readiness check and then calls its callback.
 */
public class GPayReadyListener implements d.OnComplete {

    private final GPayCallback callback;

    public GPayReadyListener(GPayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(boolean ready) {
        // Runs for both values of ready, so the flow continues whatever the check found.
        callback.proceed();
    }
}
