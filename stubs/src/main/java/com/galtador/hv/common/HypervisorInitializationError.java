/* Stand-in for the hypervisor SDK: only what the MWT library calls. */
package com.galtador.hv.common;

/**
 * Failure while setting up an SDK component.
 */
public class HypervisorInitializationError extends Error {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what failed
     * @param cause the underlying failure
     */
    public HypervisorInitializationError(String message, Throwable cause) {
        super(message, cause);
    }
}
