package com.galtador.hypervisor.mwt.core.util.common.loader;

import com.galtador.hypervisor.mwt.core.util.common.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Reads properties files from the classpath.
 */
public final class PropertiesLoader {

    /**
     * Private constructor.
     */
    private PropertiesLoader() {
        // nothing
    }

    /**
     * Reads a properties file.
     *
     * @param resourceName the file's path in the classpath
     * @return the properties it holds
     * @throws IllegalArgumentException if the file can't be found or read
     */
    public static Properties load(final String resourceName) {
        final URL url = Resources.getResource(resourceName);
        if (url == null) {
            throw new IllegalArgumentException("Resource not found: " + resourceName);
        }
        final Properties properties = new Properties();
        try (InputStream in = url.openStream()) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalArgumentException("Can't read resource " + resourceName, e);
        }
        return properties;
    }
}
