package j.d.b;

import android.app.Activity;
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
import j.d.b.k.a.a.PaymentParams;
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
     * Chooses the screen for the payment method, fills the helper's map, checks the required
     * fields and then starts the screen with request code 9919. If a check fails it shows a
     * message and returns without starting anything. Values written to the map before that check,
     * such as source, stage and paymentCode, stay in the map.
     */
    private void launchFlow(final Activity activity, Map<String, String> upiInitParamsMap, final String initData, String appMode, final PaymentMethod paymentMethod) {
        Intent intent;
        // Upper-casing lets "test" or "Test" pick the test screens. appMode must not be null.
        String appMode2 = appMode.toUpperCase();
        if (paymentMethod == PaymentMethod.UPI) {
            if (appMode2.equals("TEST")) {
                // The marker goes into the caller's map, not the helper's, so the copy loop below
                // carries it over. The caller's map must therefore accept put.
                upiInitParamsMap.put("testUPIPaymentMode", "upi");
                intent = new Intent(activity, CFUPITestActivity.class);
            } else {
                intent = new Intent(activity, CFUPIPaymentActivity.class);
            }
            if (upiInitParamsMap.containsKey("appName")) {
                ((PaymentParams) this.paymentHelper.params).values.put("upiClientPackage", String.valueOf(upiInitParamsMap.get("appName")));
            }
        } else if (paymentMethod == PaymentMethod.AMAZON_PAY) {
            // Amazon Pay has no test branch: it always opens AmazonPayActivity and writes its
            // markers straight into the helper's map, whatever the mode.
            intent = new Intent(activity, AmazonPayActivity.class);
            ((PaymentParams) this.paymentHelper.params).values.put("paymentCode", "amazonpay");
            ((PaymentParams) this.paymentHelper.params).values.put("testUPIPaymentMode", "amazonpay");
        } else if (paymentMethod == PaymentMethod.GPAY) {
            if (appMode2.equals("TEST")) {
                upiInitParamsMap.put("testUPIPaymentMode", "gpay");
                intent = new Intent(activity, CFUPITestActivity.class);
            } else {
                intent = new Intent(activity, GooglePayActivity.class);
            }
            ((PaymentParams) this.paymentHelper.params).values.put("paymentMode", "gpay");
        } else if (paymentMethod == PaymentMethod.PHONE_PAY) {
            intent = new Intent(activity, CFPhonePayActivity.class);
        } else {
            intent = new Intent(activity, CFPaymentActivity.class);
        }
        // Only these four wrapper names pass through as source. Any other value, or no source key,
        // is recorded as "app-sdk". For example, "unity-android" becomes "app-sdk".
        List<String> asList = Arrays.asList(new String[]{"flutter-android", "react-native-android", "cordova-android", "xamarin-android"});
        if (!upiInitParamsMap.containsKey("source") || !asList.contains(upiInitParamsMap.get("source"))) {
            ((PaymentParams) this.paymentHelper.params).values.put("source", "app-sdk");
        } else {
            ((PaymentParams) this.paymentHelper.params).values.put("source", String.valueOf(upiInitParamsMap.get("source")));
        }
        ((PaymentParams) this.paymentHelper.params).values.put("stage", String.valueOf(appMode2));
        // Checked in this order, so only the first missing, null or empty key is reported. For
        // example, with no orderId the message is "orderId not provided".
        for (String str : new String[]{"appId", "orderId", "orderAmount", "customerEmail", "customerPhone"}) {
            if (!upiInitParamsMap.containsKey(str) || upiInitParamsMap.get(str) == null || upiInitParamsMap.get(str).isEmpty()) {
                LauncherSupport.showMessage(activity, str + " not provided");
                return;
            }
        }
        for (String next : upiInitParamsMap.keySet()) {
            // source is recorded by the rule above; the caller's value must not replace it.
            if (!next.equals("source")) {
                this.paymentHelper.put(next, upiInitParamsMap.get(next));
            }
        }
        ((PaymentParams) this.paymentHelper.params).values.put("tokenData", String.valueOf(initData));
        // tokenData is already stored before this check. An empty token stops the launch here, and
        // a null one throws on isEmpty.
        if (initData.isEmpty()) {
            LauncherSupport.showMessage(activity, "Please provide a valid token");
            return;
        }
        this.paymentHelper.readCheckoutUrl(activity);
        PaymentHelper aVar = this.paymentHelper;
        if (aVar != null) {
            // A null active network means there is no connection. getType() 0 is TYPE_MOBILE, and
            // every other type is recorded as "Wifi".
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                ((PaymentParams) aVar.params).values.put("network_type", "NOT CONNECTED");
            } else {
                ((PaymentParams) aVar.params).values.put("network_type", activeNetworkInfo.getType() == 0 ? "Mobile" : "Wifi");
            }
            ((PaymentParams) aVar.params).values.put("package", String.valueOf(activity.getApplicationContext().getPackageName()));
            ((PaymentParams) aVar.params).values.put("android_id", String.valueOf(Settings.Secure.getString(activity.getContentResolver(), "android_id")));
        }
        // The host's onActivityResult must match request code 9919 to receive the result.
        activity.startActivityForResult(intent, 9919);
    }

    /**
     * str is the token and str2 the app mode. The colours and hideOrderId are written after
     * launchFlow returns, whether or not it started a screen.
     */
    public void startNormalPayment(Activity activity, Map<String, String> map, String str, String str2, String str3, String str4, boolean z) {
        launchFlow(activity, map, str, str2, PaymentMethod.NORMAL);
        PaymentHelper aVar = this.paymentHelper;
        ((PaymentParams) aVar.params).values.put("color1", String.valueOf(str3));
        ((PaymentParams) aVar.params).values.put("color2", String.valueOf(str4));
        ((PaymentParams) aVar.params).values.put("hideOrderId", String.valueOf(Boolean.valueOf(z)));
    }

    public void startUpiPayment(final Activity activity, final Map<String, String> upiInitParamsMap, final String initData, String appMode) {
        // The in-app Google Pay check runs only when allowGPayInapp is exactly "true"
        // (case-sensitive) and either upiClientPackage or appName names the Google Pay package.
        // Otherwise the plain UPI flow runs.
        if (!upiInitParamsMap.isEmpty() && upiInitParamsMap.containsKey("allowGPayInapp") && upiInitParamsMap.get("allowGPayInapp").equals(Boolean.TRUE.toString())) {
            boolean containsKey = upiInitParamsMap.containsKey("upiClientPackage");
            String str = "com.google.android.apps.nbu.paisa.user";
            if ((containsKey && upiInitParamsMap.get("upiClientPackage").equals(str)) || (upiInitParamsMap.containsKey("appName") && upiInitParamsMap.get("appName").equals(str))) {
                // The callback's proceed() starts the plain UPI flow. It is used both for the
                // readiness result and for the fallback below.
                GPayCallback callback = new GPayCallback() {
                    public void proceed() {
                        PaymentLauncher.launchPayment(PaymentLauncher.this, activity, upiInitParamsMap, initData, appMode, PaymentMethod.UPI);
                    }
                };
                // Builds the readiness request
                // {"apiVersion":2,"apiVersionMinor":0,"allowedPaymentMethods":[{"type":"UPI"}]}.
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("apiVersion", 2);
                    jSONObject.put("apiVersionMinor", 0);
                    JSONArray jSONArray = new JSONArray();
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put("type", "UPI");
                    jSONArray.put(jSONObject2);
                    jSONObject.put("allowedPaymentMethods", jSONArray);
                    j.g.a.c.a.a.a.b.a.d.a().d(activity, jSONObject.toString()).b(new GPayReadyListener(callback));
                    // Returning here leaves the launch to the callback. Calling launchFlow as well would
                    // start the payment twice.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e2) {
                    e2.printStackTrace();
                }
                // The Google Pay readiness check could not be started, so continue with the UPI flow.
                callback.proceed();
                return;
            }
        }
        launchFlow(activity, upiInitParamsMap, initData, appMode, PaymentMethod.UPI);
    }

    /**
     * Static bridge that lets the anonymous callback reach the private launchFlow on a given
     * launcher.
     */
    public static void launchPayment(PaymentLauncher paymentLauncher, Activity activity, Map map, String str, String str2, PaymentMethod bVar) {
        paymentLauncher.launchFlow(activity, map, str, str2, bVar);
    }

    public static PaymentLauncher getInstance() {
        if (LauncherSupport.instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a launcher.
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
