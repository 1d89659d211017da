/*
 * Lists the five payment methods that a launch can be asked for.
 */
package j.d.b.m;

/**
 * The payment methods; each opens its own screen.
 */
public enum PaymentMethod {
    NORMAL, UPI, AMAZON_PAY, GPAY, PHONE_PAY
}
