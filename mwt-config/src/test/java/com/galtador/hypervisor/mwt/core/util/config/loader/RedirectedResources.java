package com.galtador.hypervisor.mwt.core.util.config.loader;

import java.net.URL;

import org.junit.jupiter.api.function.Executable;

/**
 * Runs an action with one classpath resource replaced by another, or hidden where the replacement
 * is null, through the context class loader.
 */
final class RedirectedResources {

    private RedirectedResources() {
    }

    static void run(String name, String replacement, Executable action) throws Throwable {
        Thread thread = Thread.currentThread();
        ClassLoader original = thread.getContextClassLoader();
        thread.setContextClassLoader(new ClassLoader(original) {
            @Override
            public URL getResource(String resourceName) {
                if (!name.equals(resourceName)) {
                    return super.getResource(resourceName);
                }
                return replacement == null ? null : super.getResource(replacement);
            }
        });
        try {
            action.execute();
        } finally {
            thread.setContextClassLoader(original);
        }
    }
}
