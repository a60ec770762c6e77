/* Stand-in for the hypervisor SDK: only what the MWT library calls. */
package com.galtador.hv.common;

/**
 * A value that could not be converted to an SDK data type.
 */
public class HypervisorConversionException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what failed
     * @param cause the underlying failure
     */
    public HypervisorConversionException(String message, Throwable cause) {
        super(message, cause);
    }
}
