/*
 * Keeps one static PaymentLauncher that any code can reach, and shows messages as long Toasts.
 */
package j.d.b;

import android.content.Context;
import android.widget.Toast;

/**
 * Holds the one shared launcher and shows the launcher's messages to the user.
 */
public class LauncherSupport {

    /**
     * This is null until it is assigned; the tests reset it to null before each case.
     */
    public static PaymentLauncher instance;

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
