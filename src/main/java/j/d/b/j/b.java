package j.d.b.j;

/**
 * Keeps the launcher's helper, so that every screen, started by an Intent, reaches the same order.
 */
public class b {

    public static j.d.b.k.a.b.a a;

    public b(j.d.b.k.a.b.a helper) {
        a = helper;
    }
}
