package j.d.b.k.a.a;

import java.util.HashMap;
import java.util.Map;

/**
 * The order's key/value store, which the checkout posts.
 */
public class PaymentParams {

    /**
     * Holds one HashMap; a repeated key keeps only its latest value.
     */
    public final Map<String, String> values = new HashMap<>();
}
