package com.cashfree.pg.ui.phonepe;

import android.os.Bundle;

import com.cashfree.pg.ui.web_checkout.CFPaymentActivity;

/**
 * The checkout for PhonePe, which the launcher leaves unmarked: it marks the order itself.
 */
public class CFPhonePayActivity extends CFPaymentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        j.d.b.j.b.a.e("paymentMode", "phonepe");
        super.onCreate(savedInstanceState);
    }
}
