package com.cashfree.pg.ui.amazonpay;

import com.cashfree.pg.ui.web_checkout.CFPaymentActivity;

/**
 * The checkout for this method, which the launcher's markers in the order name.
 */
public class AmazonPayActivity extends CFPaymentActivity {
}
