package androidx.activity;

import android.content.Context;
import android.widget.Toast;

import j.d.b.PaymentLauncher;

/**
 * Holds the one shared launcher and shows the launcher's messages to the user.
 */
public class k_2 {

    public static PaymentLauncher a_4;

    public static void h1(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
