/*
 * Holds the single int resource id for the cf_upi_apps array.
 */
package j.d.b;

public final class ArrayIds {
    /**
     * Resource identifier for cf_upi_apps. It must match the packaged resource table.
     */
    public static final int cf_upi_apps = 2130903040;
}
