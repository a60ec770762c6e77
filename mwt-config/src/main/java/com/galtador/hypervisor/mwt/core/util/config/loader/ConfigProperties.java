package com.galtador.hypervisor.mwt.core.util.config.loader;

import com.galtador.hypervisor.mwt.core.util.common.loader.PropertiesLoader;
import com.galtador.hypervisor.mwt.core.util.config.common.CheckParam;
import com.galtador.hypervisor.mwt.core.util.config.common.ConfigValidationException;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static, lazily filled cache of mwt-config.properties, shared by every caller in the process.
 */
public final class ConfigProperties {

    /** Logger. */
    private static final Logger logger = LoggerFactory.getLogger(ConfigProperties.class);

    /** path of the properties file. */
    private static final String propertiesFilePath = "mwt-config.properties";

    /** the member Properties. */
    private static Properties properties;

    /**
     * constructor.
     */
    private ConfigProperties() {
        // empty constructor.
    }

    /**
     * This method is used to get a properties from the connector properties
     * file.
     *
     * @param key
     *            the key of the property to find
     * @return the value of the property with the given key
     * @throws ConfigValidationException
     *             if the file can't be opened or the property is missing or empty
     */
    public static String getProperty(final String key) throws ConfigValidationException {
        String toReturn = null;
        try {
            if (properties == null) {
                properties = PropertiesLoader.load(propertiesFilePath);
            }
            if (properties != null) {
                final String property = properties.getProperty(key);
                if (property != null) {
                    toReturn = property;
                } else {
                    // A missing key is only warned about here; the check below then throws.
                    logger.warn("MaestroProperties: Can't get property : {} from file : {}", key, propertiesFilePath);
                }
            }
        } catch (final IllegalArgumentException e) {
            throw new ConfigValidationException("MaestroProperties: Can't open file : " + propertiesFilePath);
        }

        // toReturn is a String, so the String overload applies. Null and empty values both throw
        // ConfigValidationException.
        CheckParam.nonNull(toReturn);

        return toReturn;
    }
}
