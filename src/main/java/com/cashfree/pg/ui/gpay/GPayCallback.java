/*
 * Single-method callback that GPayReadyListener invokes once the readiness check ends.
 */
package com.cashfree.pg.ui.gpay;

/**
 * Called when the Google Pay readiness check is done.
 */
public interface GPayCallback {
    void proceed();
}
