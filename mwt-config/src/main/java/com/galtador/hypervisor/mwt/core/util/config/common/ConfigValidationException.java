package com.galtador.hypervisor.mwt.core.util.config.common;

/**
 * This class manages exceptions for config module.
 */

public class ConfigValidationException extends Exception {

    /**
     * Fixed serial version. Serialized instances stay compatible only while the class shape is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor of the class
     * @param msg
     * a string which give details of the exception
     */
    public ConfigValidationException(final String msg) {
        super(msg);
    }

    /**
     * Constructor of the class
     * @param e
     * Exception
     */
    public ConfigValidationException(final Exception e) {
        // Keeps e as the cause. The message then comes from e's toString.
        super(e);
    }
}
