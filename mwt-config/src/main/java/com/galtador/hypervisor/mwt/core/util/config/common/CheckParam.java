package com.galtador.hypervisor.mwt.core.util.config.common;

/**
 * This class is used to check different types of parameters.
 */
public final class CheckParam {

    /**
     * Private default constructor.
     */
    private CheckParam() {
        // Nothing
    }

    /**
     * This method checks if given value is not null.
     *
     * @param param
     *            : type T generic : value to control
     * @throws ConfigValidationException
     *             : raised exception if parameter value is null
     */
    public static <T> void nonNull(final T param) throws ConfigValidationException {
        // Only null is rejected here. Empty strings and empty collections pass, and this overload
        // is picked whenever the static type is not String.
        if (param == null) {
            throw new ConfigValidationException("Unexpected null parameter value");
        }
    }

    /**
     * This method checks if given value is not null or empty.
     *
     * @param param
     *            : String type value to control
     * @throws ConfigValidationException
     *             : raised exception if parameter value is null or empty
     */
    public static void nonNull(final String param) throws ConfigValidationException {
        if (param == null) {
            throw new ConfigValidationException("Unexpected null parameter String value");
        }
        // An empty value is rejected like a missing one, so String callers never get "" back from
        // a successful check.
        if (param.length() == 0) {
            throw new ConfigValidationException("Unexpected empty parameter String value");
        }
    }

    /**
     * This method checks if each value of a given values set (varargs) is
     * not null. It raises an exception if at least one parameter value of set is null
     *
     * @param params
     *            : varargs of <T> type to control
     * @throws ConfigValidationException
     *             : raised exception if one of checked parameter value is null
     */
    public static <T> void nonNull(final T... params) throws ConfigValidationException {
        // Each element has static type T, so it goes through the generic overload. String elements
        // are checked only for null, not for emptiness. An empty varargs list passes.
        for (T t : params) {
            nonNull(t);
        }
    }

}
