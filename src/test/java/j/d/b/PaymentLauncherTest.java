/*
 * Runs the launcher end to end under Robolectric. A Host activity starts a payment, and the test
 * checks the shared store and which screen was started with request code 9919. It then builds that
 * screen from the recorded intent, triggers its answer and delivers the result back to the host.
 * Every test starts with no launcher and with manifest meta-data that names a checkout address, so
 * readCheckoutUrl has something to read.
 */
package j.d.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cashfree.pg.ui.amazonpay.AmazonPayActivity;
import com.cashfree.pg.ui.gpay.GooglePayActivity;
import com.cashfree.pg.ui.phonepe.CFPhonePayActivity;
import com.cashfree.pg.ui.simulator.CFUPITestActivity;
import com.cashfree.pg.ui.upi.CFUPIPaymentActivity;
import com.cashfree.pg.ui.web_checkout.CFPaymentActivity;

import j.d.b.j.SharedHelper;
import j.d.b.m.PaymentMethod;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentLauncherTest {

    /** A host app's activity, which reads the payment's answer. */
    public static class Host extends Activity {
        /**
         * Records the last request code and answer delivered through onActivityResult; the
         * assertions read them after answerHost.
         */
        int requestCode;
        Intent answer;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.answer = data;
        }
    }

    private Host host;
    private PaymentLauncher launcher;

    @Before
    public void setUp() {
        // Clears the static launcher so that no state from an earlier test carries into this one.
        LauncherSupport.instance = null;
        host = Robolectric.buildActivity(Host.class).setup().get();
        Bundle metaData = new Bundle();
        metaData.putString("checkoutUrl", "https://checkout.example/pay");
        // Writes the bundle into the package info that Robolectric reports, which is the metaData
        // that readCheckoutUrl fetches with GET_META_DATA.
        shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName()).applicationInfo.metaData = metaData;
        launcher = PaymentLauncher.getInstance();
    }

    private static Map<String, String> order() {
        // A new map is built on every call, so a test that edits one order does not change the
        // next.
        Map<String, String> order = new HashMap<>();
        order.put("appId", "app-1");
        order.put("orderId", "order-1");
        order.put("orderAmount", "10.00");
        order.put("customerEmail", "a@b.c");
        order.put("customerPhone", "9999999999");
        return order;
    }

    private static Map<String, String> shared() {
        return SharedHelper.instance.params.values;
    }

    private Intent started(Class<? extends Activity> screen) {
        // Each call consumes the next start-for-result, so two calls check two successive
        // launches. If nothing was started, the access to next fails the test.
        IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(9919, next.requestCode);
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        return next.intent;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() drives the lifecycle through resume, so onCreate has already built the view and,
        // for checkouts, posted the form.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static WebView webView(Activity screen) {
        // This relies on each checkout passing the WebView alone to setContentView, which makes it
        // child 0 of the content frame.
        return (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void answerHost(Activity screen, Intent intent) {
        assertTrue(screen.isFinishing());
        // Hands the screen's own result code and intent to the host, as the system does after
        // finish.
        shadowOf(host).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(9919, host.requestCode);
    }

    @Test
    public void webCheckoutPostsTheOrderAndReturnsThePagesAnswer() throws Exception {
        Map<String, String> order = order();
        // flutter-android is expected to stay as the source; the last test shows any other value
        // being replaced.
        order.put("source", "flutter-android");
        launcher.startNormalPayment(host, order, "token-1", "PROD", "#112233", "#445566", true);
        Intent intent = started(CFPaymentActivity.class);
        Map<String, String> shared = shared();
        assertEquals("order-1", shared.get("orderId"));
        assertEquals("token-1", shared.get("tokenData"));
        assertEquals("PROD", shared.get("stage"));
        assertEquals("flutter-android", shared.get("source"));
        assertEquals("#112233", shared.get("color1"));
        assertEquals("#445566", shared.get("color2"));
        // The boolean hideOrderId is expected back in its text form, true.
        assertEquals("true", shared.get("hideOrderId"));
        // With the test environment's default active network left in place, the recorded type is
        // expected to be Mobile.
        assertEquals("Mobile", shared.get("network_type"));
        assertEquals(host.getPackageName(), shared.get("package"));
        assertTrue(shared.containsKey("android_id"));
        assertEquals("https://checkout.example/pay", shared.get("checkoutUrl"));

        CFPaymentActivity screen = open(CFPaymentActivity.class, intent);
        // The bridge object is the activity itself, so the test calls onPaymentResult directly
        // instead of from page script.
        CFPaymentActivity page = (CFPaymentActivity) shadowOf(webView(screen)).getJavascriptInterface("CFPayment");
        page.onPaymentResult("{\"orderId\":\"order-1\",\"txStatus\":\"SUCCESS\"}");
        answerHost(screen, intent);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("SUCCESS", host.answer.getStringExtra("txStatus"));
        assertEquals("order-1", host.answer.getStringExtra("orderId"));
    }

    @Test
    public void upiHandsTheUpiLinkToTheNamedApp() {
        Map<String, String> order = order();
        // appName is expected to reappear as upiClientPackage, the package the checkout targets
        // with UPI links.
        order.put("appName", "in.upi.app");
        launcher.startUpiPayment(host, order, "token-1", "PROD");
        CFUPIPaymentActivity screen = open(CFUPIPaymentActivity.class, started(CFUPIPaymentActivity.class));
        assertEquals("in.upi.app", shared().get("upiClientPackage"));
        WebView web = webView(screen);
        // An https address returns false, so the WebView loads it itself and starts no intent.
        assertTrue(!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://checkout.example/next"));
        // A upi link returns true and goes out as a VIEW intent limited to the named package,
        // which the next assertions read.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "upi://pay?pa=shop@upi&am=10.00"));
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("in.upi.app", link.getPackage());
        assertEquals("upi://pay?pa=shop@upi&am=10.00", link.getDataString());
    }

    private void pickInSimulator(int button) {
        Intent intent = started(CFUPITestActivity.class);
        CFUPITestActivity screen = open(CFUPITestActivity.class, intent);
        ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button).performClick();
        answerHost(screen, intent);
    }

    @Test
    public void testStageOpensTheSimulatorAndReturnsTheTestersPick() {
        // Stage test here and TEST below both open the simulator, so the stage check is expected
        // to ignore case.
        launcher.startUpiPayment(host, order(), "token-1", "test");
        // Index 1 is the Success button, because index 0 holds the order text.
        pickInSimulator(1);
        assertEquals("SUCCESS", host.answer.getStringExtra("txStatus"));
        assertEquals("upi", host.answer.getStringExtra("paymentMode"));
        assertEquals("order-1", host.answer.getStringExtra("orderId"));
        assertEquals("10.00", host.answer.getStringExtra("orderAmount"));

        PaymentLauncher.launchPayment(launcher, host, order(), "token-1", "TEST", PaymentMethod.GPAY);
        // Index 2 is Failure, which gives FAILED, and for GPAY the simulator's mode is expected to
        // be gpay.
        pickInSimulator(2);
        assertEquals("FAILED", host.answer.getStringExtra("txStatus"));
        assertEquals("gpay", host.answer.getStringExtra("paymentMode"));
    }

    @Test
    public void googlePayInAppCheckStartsTheUpiFlowOnce() {
        Map<String, String> order = order();
        // With in-app Google Pay allowed, exactly one UPI screen may start; the null check after
        // it shows that no second launch follows.
        order.put("allowGPayInapp", "true");
        order.put("appName", "com.google.android.apps.nbu.paisa.user");
        launcher.startUpiPayment(host, order, "token-1", "PROD");
        started(CFUPIPaymentActivity.class);
        assertNull(shadowOf(host).getNextStartedActivityForResult());
        assertEquals("com.google.android.apps.nbu.paisa.user", shared().get("upiClientPackage"));
    }

    private void assertCheckout(PaymentMethod method, Class<? extends Activity> screenClass) {
        PaymentLauncher.launchPayment(launcher, host, order(), "token-1", "PROD", method);
        Activity screen = open(screenClass, started(screenClass));
        // assertSame shows that each wallet screen registers itself as the CFPayment bridge, so
        // each one runs the shared checkout.
        assertSame(screen, shadowOf(webView(screen)).getJavascriptInterface("CFPayment"));
    }

    @Test
    public void walletsOpenTheirOwnCheckout() {
        assertCheckout(PaymentMethod.AMAZON_PAY, AmazonPayActivity.class);
        // AMAZON_PAY is marked with paymentCode, while the two other wallets are marked with
        // paymentMode.
        assertEquals("amazonpay", shared().get("paymentCode"));
        assertCheckout(PaymentMethod.GPAY, GooglePayActivity.class);
        assertEquals("gpay", shared().get("paymentMode"));
        assertCheckout(PaymentMethod.PHONE_PAY, CFPhonePayActivity.class);
        // For PHONE_PAY the marker comes from CFPhonePayActivity.onCreate, so it can only be
        // present once the screen has opened.
        assertEquals("phonepe", shared().get("paymentMode"));
    }

    @Test
    public void inputChecksShowTheFirstProblemAndStartNothing() {
        Map<String, String> order = order();
        // The order has two problems at once, an empty orderId and no customerPhone, and only the
        // first, orderId, is reported.
        order.put("orderId", "");
        order.remove("customerPhone");
        launcher.startNormalPayment(host, order, "token-1", "PROD", "#000000", "#ffffff", false);
        assertEquals("orderId not provided", ShadowToast.getTextOfLatestToast());

        launcher.startUpiPayment(host, order(), "", "PROD");
        assertEquals("Please provide a valid token", ShadowToast.getTextOfLatestToast());
        // One check covers both rejected calls: a screen queued by either one would still be
        // waiting here.
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    @Test
    public void otherSourcesAreAppSdkAndNoNetworkIsRecorded() {
        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the type is expected to be recorded as NOT CONNECTED.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Map<String, String> order = order();
        // Any source other than flutter-android is expected to be stored as app-sdk.
        order.put("source", "unity-android");
        launcher.startNormalPayment(host, order, "token-1", "PROD", "#000000", "#ffffff", false);
        assertEquals("app-sdk", shared().get("source"));
        assertEquals("NOT CONNECTED", shared().get("network_type"));
    }
}
