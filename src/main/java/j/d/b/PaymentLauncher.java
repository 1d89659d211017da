/*
 * Starts a payment screen for a chosen method. The public entry points funnel into launchFlow,
 * which picks the screen from the method and stage, checks the required fields and token, copies
 * the caller's values and device details into the helper's map, then starts the screen with
 * request code 9919. The UPI entry point can first send a Google Pay readiness request and leave
 * the launch to a callback. Because getInstance returns one launcher, every launch writes into the
 * same helper map, and launchFlow never clears it, so keys from an earlier launch stay unless they
 * are overwritten.
 */
package j.d.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.cashfree.pg.ui.amazonpay.AmazonPayActivity;
import com.cashfree.pg.ui.gpay.GPayCallback;
import com.cashfree.pg.ui.gpay.GPayReadyListener;
import com.cashfree.pg.ui.gpay.GooglePayActivity;
import com.cashfree.pg.ui.phonepe.CFPhonePayActivity;
import com.cashfree.pg.ui.simulator.CFUPITestActivity;
import com.cashfree.pg.ui.upi.CFUPIPaymentActivity;
import com.cashfree.pg.ui.web_checkout.CFPaymentActivity;

import j.d.b.j.SharedHelper;
import j.d.b.k.a.b.PaymentHelper;
import j.d.b.m.PaymentMethod;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single entry point for launching a payment. getInstance keeps one shared launcher in
 * LauncherSupport.instance, so every flow writes into the same paymentHelper and its key/value map.
 */
public class PaymentLauncher {

    /**
     * Assigned only in the constructor and never reassigned in this class.
     */
    private PaymentHelper paymentHelper;

    /**
     * The helper is built once per launcher and passed to SharedHelper, so all later flows share
     * this one helper.
     */
    private PaymentLauncher() {
        paymentHelper = new PaymentHelper();
        new SharedHelper(paymentHelper);
    }

    /**
     * Picks the target screen first, then validates and records. If a field is missing or the
     * token is empty, it shows a message and returns without starting anything, but values already
     * written to the helper stay there. Example: UPI with appMode "test" gives stage "TEST", puts
     * testUPIPaymentMode=upi into the caller's map and targets CFUPITestActivity.
     */
    private void launchFlow(final Activity activity, Map<String, String> initParamsMap, final String initData, String appMode, final PaymentMethod paymentMethod) {
        Intent intent;
        // Any casing of "test" selects the test screens, and any other value selects the live
        // screen.
        String stage = appMode.toUpperCase();
        if (paymentMethod == PaymentMethod.UPI) {
            if (stage.equals("TEST")) {
                // This goes into the caller's map, not the helper, so it reaches the helper only
                // through the copy loop below, and only if validation passes.
                initParamsMap.put("testUPIPaymentMode", "upi");
                intent = new Intent(activity, CFUPITestActivity.class);
            } else {
                intent = new Intent(activity, CFUPIPaymentActivity.class);
            }
            if (initParamsMap.containsKey("appName")) {
                // appName is stored here under upiClientPackage and is also copied under its own
                // key by the loop below.
                this.paymentHelper.params.values.put("upiClientPackage", String.valueOf(initParamsMap.get("appName")));
            }
        } else if (paymentMethod == PaymentMethod.AMAZON_PAY) {
            intent = new Intent(activity, AmazonPayActivity.class);
            // Amazon Pay writes straight to the helper before any validation, so these keys remain
            // even if the launch is then refused.
            this.paymentHelper.params.values.put("paymentCode", "amazonpay");
            this.paymentHelper.params.values.put("testUPIPaymentMode", "amazonpay");
        } else if (paymentMethod == PaymentMethod.GPAY) {
            if (stage.equals("TEST")) {
                initParamsMap.put("testUPIPaymentMode", "gpay");
                intent = new Intent(activity, CFUPITestActivity.class);
            } else {
                intent = new Intent(activity, GooglePayActivity.class);
            }
            // paymentMode is set for Google Pay in both stages, while testUPIPaymentMode is set
            // only in TEST.
            this.paymentHelper.params.values.put("paymentMode", "gpay");
        } else if (paymentMethod == PaymentMethod.PHONE_PAY) {
            intent = new Intent(activity, CFPhonePayActivity.class);
        } else {
            intent = new Intent(activity, CFPaymentActivity.class);
        }
        List<String> wrapperSources = Arrays.asList("flutter-android", "react-native-android", "cordova-android", "xamarin-android");
        // Only the four listed wrapper sources pass through. A missing source, or any other value
        // such as "unity", is recorded as app-sdk.
        if (!initParamsMap.containsKey("source") || !wrapperSources.contains(initParamsMap.get("source"))) {
            this.paymentHelper.params.values.put("source", "app-sdk");
        } else {
            this.paymentHelper.params.values.put("source", initParamsMap.get("source"));
        }
        this.paymentHelper.params.values.put("stage", stage);
        // Fields are checked in this order and only the first failing one is reported. Example:
        // with orderId absent and customerPhone empty, the message is "orderId not provided".
        for (String key : new String[]{"appId", "orderId", "orderAmount", "customerEmail", "customerPhone"}) {
            if (!initParamsMap.containsKey(key) || initParamsMap.get(key) == null || initParamsMap.get(key).isEmpty()) {
                LauncherSupport.showMessage(activity, key + " not provided");
                return;
            }
        }
        for (String key : initParamsMap.keySet()) {
            // source is recorded by the rule above; the caller's value must not replace it.
            if (!key.equals("source")) {
                this.paymentHelper.put(key, initParamsMap.get(key));
            }
        }
        // The token is stored before the emptiness check, so an empty token is still written as an
        // empty tokenData value.
        this.paymentHelper.params.values.put("tokenData", String.valueOf(initData));
        if (initData.isEmpty()) {
            LauncherSupport.showMessage(activity, "Please provide a valid token");
            return;
        }
        this.paymentHelper.readCheckoutUrl(activity);
        if (this.paymentHelper != null) {
            // A null active network means there is no connection. TYPE_MOBILE is recorded as
            // "Mobile", and every other type as "Wifi".
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                this.paymentHelper.params.values.put("network_type", "NOT CONNECTED");
            } else {
                this.paymentHelper.params.values.put("network_type", activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE ? "Mobile" : "Wifi");
            }
            this.paymentHelper.params.values.put("package", String.valueOf(activity.getApplicationContext().getPackageName()));
            // Every launch that gets this far records the app's package name and the device's
            // ANDROID_ID.
            this.paymentHelper.params.values.put("android_id", String.valueOf(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)));
        }
        // Android delivers the screen's result to the activity's onActivityResult with request
        // code 9919, so the calling activity has to match that code.
        activity.startActivityForResult(intent, 9919);
    }

    /**
     * initData is the token and appMode the stage. The colours and hideOrderId are written after
     * launchFlow returns, whether or not it started a screen.
     */
    public void startNormalPayment(Activity activity, Map<String, String> initParamsMap, String initData, String appMode, String color1, String color2, boolean hideOrderId) {
        launchFlow(activity, initParamsMap, initData, appMode, PaymentMethod.NORMAL);
        this.paymentHelper.params.values.put("color1", String.valueOf(color1));
        this.paymentHelper.params.values.put("color2", String.valueOf(color2));
        // hideOrderId is stored as the string "true" or "false".
        this.paymentHelper.params.values.put("hideOrderId", String.valueOf(hideOrderId));
    }

    public void startUpiPayment(final Activity activity, final Map<String, String> upiInitParamsMap, final String initData, String appMode) {
        // The match is exact and case-sensitive, so "True" or "1" skips the readiness path and
        // goes straight to the plain UPI flow.
        if (!upiInitParamsMap.isEmpty() && upiInitParamsMap.containsKey("allowGPayInapp") && upiInitParamsMap.get("allowGPayInapp").equals(Boolean.TRUE.toString())) {
            String googlePayPackage = "com.google.android.apps.nbu.paisa.user";
            // The Google Pay package may be named by either upiClientPackage or appName. Any other
            // package falls through to the plain UPI flow.
            if ((upiInitParamsMap.containsKey("upiClientPackage") && upiInitParamsMap.get("upiClientPackage").equals(googlePayPackage)) || (upiInitParamsMap.containsKey("appName") && upiInitParamsMap.get("appName").equals(googlePayPackage))) {
                // The callback's proceed() starts the plain UPI flow. It is used both for the
                // readiness result and for the fallback below.
                GPayCallback callback = new GPayCallback() {
                    public void proceed() {
                        // Reuses the map, token and stage that the outer call received.
                        PaymentLauncher.launchPayment(PaymentLauncher.this, activity, upiInitParamsMap, initData, appMode, PaymentMethod.UPI);
                    }
                };
                JSONObject readyRequest = new JSONObject();
                try {
                    // The request asks about readiness for API version 2.0, with UPI as the only
                    // allowed payment method.
                    readyRequest.put("apiVersion", 2);
                    readyRequest.put("apiVersionMinor", 0);
                    JSONArray allowedPaymentMethods = new JSONArray();
                    JSONObject upiMethod = new JSONObject();
                    upiMethod.put("type", "UPI");
                    allowedPaymentMethods.put(upiMethod);
                    readyRequest.put("allowedPaymentMethods", allowedPaymentMethods);
                    // The readiness call can throw NoSuchAlgorithmException, which is caught below
                    // together with JSON errors.
                    j.g.a.c.a.a.a.b.a.d.a().d(activity, readyRequest.toString()).b(new GPayReadyListener(callback));
                    // Returning here leaves the launch to the callback. Calling launchFlow as well
                    // would start the payment twice.
                    return;
                } catch (JSONException e) {
                    // Both failures are only printed, and control then falls through to the
                    // fallback.
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                // The Google Pay readiness check could not be started, so continue with the UPI flow.
                callback.proceed();
                return;
            }
        }
        // Also reached when allowGPayInapp is true but the target package is not Google Pay.
        launchFlow(activity, upiInitParamsMap, initData, appMode, PaymentMethod.UPI);
    }

    /**
     * Static bridge that lets the anonymous callback, and other callers, run the private
     * launchFlow on a given launcher.
     */
    public static void launchPayment(PaymentLauncher paymentLauncher, Activity activity, Map initParamsMap, String initData, String appMode, PaymentMethod paymentMethod) {
        paymentLauncher.launchFlow(activity, initParamsMap, initData, appMode, paymentMethod);
    }

    public static PaymentLauncher getInstance() {
        // The field is checked again under the class lock, so the constructor runs at most once
        // even when callers race past this first check.
        if (LauncherSupport.instance == null) {
            synchronized (PaymentLauncher.class) {
                if (LauncherSupport.instance == null) {
                    LauncherSupport.instance = new PaymentLauncher();
                }
            }
        }
        return LauncherSupport.instance;
    }

    public interface ResultCallback {
        void onResult(ArrayList<HashMap<String, String>> arrayList);
    }
}
