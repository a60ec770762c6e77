/* Stand-in for the hypervisor SDK: only what the MWT library calls. */
package com.galtador.hv.common.tools;

/**
 * Date helpers.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * @return the time now, in milliseconds since the epoch
     */
    public static long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }
}
