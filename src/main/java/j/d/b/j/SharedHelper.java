/*
 * Stores one PaymentHelper in a static field. Each new SharedHelper replaces the stored one, and
 * the field is null until the first is built.
 */
package j.d.b.j;

import j.d.b.k.a.b.PaymentHelper;

/**
 * Keeps the launcher's helper, so that every screen, started by an Intent, reaches the same order.
 */
public class SharedHelper {

    public static PaymentHelper instance;

    public SharedHelper(PaymentHelper helper) {
        instance = helper;
    }
}
