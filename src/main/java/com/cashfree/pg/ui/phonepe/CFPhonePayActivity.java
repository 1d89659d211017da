/*
 * Runs the shared web checkout after writing paymentMode phonepe into the shared order.
 */
package com.cashfree.pg.ui.phonepe;

import android.os.Bundle;

import com.cashfree.pg.ui.web_checkout.CFPaymentActivity;

import j.d.b.j.SharedHelper;

/**
 * The checkout for PhonePe, which the launcher leaves unmarked: it marks the order itself.
 */
public class CFPhonePayActivity extends CFPaymentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which turns the store into the posted form; written
        // afterwards, the page would not get it.
        SharedHelper.instance.put("paymentMode", "phonepe");
        super.onCreate(savedInstanceState);
    }
}
