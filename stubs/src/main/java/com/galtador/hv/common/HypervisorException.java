/* Stand-in for the hypervisor SDK: only what the MWT library calls. */
package com.galtador.hv.common;

/**
 * Checked failure of an SDK call.
 */
public class HypervisorException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what failed
     */
    public HypervisorException(String message) {
        super(message);
    }

    /**
     * @param message what failed
     * @param cause the underlying failure
     */
    public HypervisorException(String message, Throwable cause) {
        super(message, cause);
    }
}
