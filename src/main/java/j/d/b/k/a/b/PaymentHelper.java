/*
 * Owns the order store that the screens read through SharedHelper. put writes single fields, and
 * readCheckoutUrl copies the checkout address from the host app's manifest. The checkout screen
 * reads that address back from the store under CHECKOUT_URL.
 */
package j.d.b.k.a.b;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import j.d.b.k.a.a.PaymentParams;

/**
 * The payment helper: keeps the order's store and fills it.
 */
public class PaymentHelper {

    /** The host app's manifest names the checkout address under this meta-data key. */
    public static final String CHECKOUT_URL = "checkoutUrl";

    public final PaymentParams params = new PaymentParams();

    public void put(String key, String value) {
        params.values.put(key, value);
    }

    /**
     * Takes the checkout address from the host app's manifest meta-data into the store.
     */
    public void readCheckoutUrl(Context context) {
        try {
            // Without the GET_META_DATA flag, the returned ApplicationInfo has no metaData bundle
            // and the address would never be found.
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.containsKey(CHECKOUT_URL)) {
                // String.valueOf also turns a non-string meta-data value into text. If the key is
                // absent, any earlier value stays untouched.
                put(CHECKOUT_URL, String.valueOf(metaData.get(CHECKOUT_URL)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // This happens only if the app's own package cannot be found, and the store is then
            // left as it was.
            e.printStackTrace();
        }
    }
}
