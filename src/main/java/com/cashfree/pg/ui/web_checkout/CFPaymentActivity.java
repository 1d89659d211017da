/*
 * onCreate turns the shared store into a POST body and hands it to a WebView that has JavaScript
 * and the CFPayment bridge switched on. From then on the page drives the screen: web addresses
 * stay in the view, and other schemes leave as VIEW intents. When the page calls onPaymentResult,
 * its JSON is copied into the result extras and the screen closes. Nothing goes back to the caller
 * until the page calls the bridge.
 */
package com.cashfree.pg.ui.web_checkout;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import j.d.b.j.SharedHelper;
import j.d.b.k.a.b.PaymentHelper;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The checkout: posts the shared order, form-encoded, to the checkout address and returns the
 * page's answer to the host. The other payment screens run this same checkout; the markers in the
 * order tell the page which method to use.
 */
public class CFPaymentActivity extends Activity {

    /**
     * This is the shared map itself, not a copy, and it is read again when a link is followed, so
     * later changes to the store still apply.
     */
    private Map<String, String> order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = SharedHelper.instance.params.values;
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> entry : order.entrySet()) {
            form.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript must be on for the page to reach the bridge. Only the @JavascriptInterface
        // methods of this activity are exposed under the name CFPayment.
        webView.addJavascriptInterface(this, "CFPayment");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https pages load inside the WebView itself, and no intent is started
                // for them.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // A UPI link goes to the app that the order names, or to any app that takes it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setPackage(order.get("upiClientPackage"));
                startActivity(intent);
                return true;
            }
        });
        setContentView(webView);
        // getEncodedQuery returns null when the store is empty, and the fallback then posts an
        // empty body instead.
        String query = form.build().getEncodedQuery();
        webView.postUrl(order.get(PaymentHelper.CHECKOUT_URL),
                (query == null ? "" : query).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The page hands back its answer as a JSON object of key/values.
     */
    @JavascriptInterface
    public void onPaymentResult(String result) throws JSONException {
        // Malformed JSON throws JSONException before any result is set. getString turns number and
        // boolean values into text.
        JSONObject answer = new JSONObject(result);
        Intent data = new Intent();
        for (Iterator<String> keys = answer.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.putExtra(key, answer.getString(key));
        }
        // The code is always RESULT_OK, so the host reads the outcome from the extras, for example
        // txStatus SUCCESS.
        setResult(RESULT_OK, data);
        finish();
    }
}
