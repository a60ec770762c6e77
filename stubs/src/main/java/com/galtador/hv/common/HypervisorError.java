/* Stand-in for the hypervisor SDK: only what the MWT library calls. */
package com.galtador.hv.common;

/**
 * Unrecoverable SDK failure.
 */
public class HypervisorError extends Error {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what failed
     */
    public HypervisorError(String message) {
        super(message);
    }
}
