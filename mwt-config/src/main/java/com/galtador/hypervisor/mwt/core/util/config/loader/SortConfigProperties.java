package com.galtador.hypervisor.mwt.core.util.config.loader;

import com.galtador.hypervisor.mwt.core.util.common.loader.PropertiesLoader;
import com.galtador.hypervisor.mwt.core.util.config.common.CheckParam;
import com.galtador.hypervisor.mwt.core.util.config.common.ConfigValidationException;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Same lookup as ConfigProperties, for mwt-sort.properties, with its own separate static cache.
 */
public final class SortConfigProperties {

    /** Logger. */
    private static final Logger logger = LoggerFactory.getLogger(SortConfigProperties.class);

    /** path of the properties file. */
    private static final String propertiesFilePath = "mwt-sort.properties";

    /** the member Properties. */
    private static Properties properties;

    /**
     * constructor.
     */
    private SortConfigProperties() {
        // empty constructor.
    }

    /**
     * This method is used to get a properties from the connector properties
     * file.
     *
     * @param key
     *            the key of the property to find
     * @return the value of the property with the given key
     *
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
                    // Logged at error level here, where ConfigProperties only warns. Both throw
                    // below.
                    logger.error("MaestroProperties: Can't get property : {} from file : {}", key, propertiesFilePath);
                }
            }
        } catch (final IllegalArgumentException e) {
            throw new ConfigValidationException("MaestroProperties: Can't open file : " + propertiesFilePath);
        }

        // An empty value is rejected just like a missing key.
        CheckParam.nonNull(toReturn);

        return toReturn;
    }
}
