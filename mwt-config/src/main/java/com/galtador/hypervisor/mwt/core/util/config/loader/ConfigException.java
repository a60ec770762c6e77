/*
 * Checked exception that carries only a message; its inherited toString is made final, so
 * subclasses cannot change it.
 */
package com.galtador.hypervisor.mwt.core.util.config.loader;

public class ConfigException extends Exception {
    private static final long serialVersionUID = 1109781562314376645L;
    public ConfigException(String message) { super(message); }
    @Override
    public final String toString() { return super.toString(); }
}
