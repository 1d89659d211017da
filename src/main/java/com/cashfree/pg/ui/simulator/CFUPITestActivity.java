/*
 * Shows the shared order's id and amount above one button per outcome. A tap returns RESULT_OK
 * with that outcome as txStatus and closes the screen. The order is read from the shared store
 * when the screen is built, and again when a button is tapped.
 */
package com.cashfree.pg.ui.simulator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import j.d.b.j.SharedHelper;

import java.util.Map;

/**
 * The test-stage simulator: the tester picks the payment's outcome, which goes back to the host.
 */
public class CFUPITestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> order = SharedHelper.instance.params.values;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView details = new TextView(this);
        // A missing orderId or orderAmount shows as the text null, because string concatenation
        // turns null into "null".
        details.setText("Order " + order.get("orderId") + "\nAmount " + order.get("orderAmount"));
        layout.addView(details);
        // Children are added in this order: the text at index 0, Success at 1 and Failure at 2.
        // The test taps the buttons by these indexes.
        for (String status : new String[]{"SUCCESS", "FAILED"}) {
            Button button = new Button(this);
            button.setText(status.equals("SUCCESS") ? "Success" : "Failure");
            button.setOnClickListener(view -> {
                Intent data = new Intent();
                data.putExtra("orderId", order.get("orderId"));
                data.putExtra("orderAmount", order.get("orderAmount"));
                // The mode comes from testUPIPaymentMode, not paymentMode; the test expects upi or
                // gpay here.
                data.putExtra("paymentMode", order.get("testUPIPaymentMode"));
                data.putExtra("txStatus", status);
                // The result has to be set before finish or the caller would not receive it. The
                // code is always RESULT_OK, so only txStatus carries the outcome.
                setResult(RESULT_OK, data);
                finish();
            });
            layout.addView(button);
        }
        setContentView(layout);
    }
}
