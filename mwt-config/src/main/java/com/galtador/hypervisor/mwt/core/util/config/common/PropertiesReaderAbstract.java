package com.galtador.hypervisor.mwt.core.util.config.common;

import com.galtador.hypervisor.mwt.core.util.common.loader.PropertiesLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import org.slf4j.Logger;

/**
 * Subclasses supply the file name and the logger. The file is read on the first lookup and cached
 * per instance.
 */
public abstract class PropertiesReaderAbstract {
    private Properties properties_ = null;

    /**
     * Method used to return the path to the connector properties file
     */
    public abstract String getPropertiesFileName();

    /**
     * Method used to get a properties from the connector properties file
     * @param key
     *  the key of the property to find
     * @return the value of the property with the given key
     */
    public  String getProperty(final String key) throws ConfigValidationException {
        String toReturn = null;
        // The logger is checked first because a missing key is reported through it.
        if (getLogger() == null) {
            throw new ConfigValidationException("Logger must be set");
        }
        if (getPropertiesFileName() == null || getPropertiesFileName().isEmpty()) {
            throw new ConfigValidationException("Properties file name must be set");
        } else {
            try {
                // Loaded lazily and kept, so later changes to the file are not seen by this
                // instance.
                if (properties_ == null) {
                    properties_ = PropertiesLoader.load(getPropertiesFileName());
                }
                if (properties_ != null) {
                    final String property = properties_.getProperty(key);
                    if (property != null) {
                        toReturn = property;
                    } else {
                        getLogger().error("Can't get property [{}] from file [{}]", key, getPropertiesFileName());
                    }
                }
            } catch (final IllegalArgumentException e) {
                // An IllegalArgumentException from the loader is reported as an unreadable file.
                throw new ConfigValidationException("Can't open file [" + getPropertiesFileName() + "]");
            }

            // A missing key, or a key with an empty value, ends here as ConfigValidationException.
            // A normal return is never null or empty.
            CheckParam.nonNull(toReturn);
            return toReturn;
        }

    }

   /**
    * Method used to get a list of properties from the connector properties file
    * @param key
    *   the key of the property to find
    * @param separator
    *   the separator character in the property value
    * @return the list of a values from a property
    */
    public List<String> getProperties(final String key, String separator) throws ConfigValidationException {
        final List<String> values = new ArrayList<String>();
        String toParse = getProperty(key);

        // remove space around
        toParse = toParse.replace(" " + separator, separator);
        toParse = toParse.replace(separator + " ", separator);

        if (toParse != null) {
            // split on separator and remove inner spaces
            final String[] split = toParse.trim().split(Pattern.quote(separator));
            for (String item : split) {
                values.add(item.replace(" ", ""));
            }
        }
        return values;
    }

    /**
     * Provides a getter to logger field.
     * @return the logger
     */
    public abstract Logger getLogger();


}
