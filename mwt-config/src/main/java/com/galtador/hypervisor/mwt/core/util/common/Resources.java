package com.galtador.hypervisor.mwt.core.util.common;

import java.net.URL;

/**
 * Finds classpath resources.
 */
public final class Resources {

    /**
     * Private constructor.
     */
    private Resources() {
        // nothing
    }

    /**
     * Looks a resource up through the context class loader.
     *
     * @param resourceName the resource's path in the classpath
     * @return the URL of the resource, or null where there is none
     */
    public static URL getResource(final String resourceName) {
        return Thread.currentThread().getContextClassLoader().getResource(resourceName);
    }
}
