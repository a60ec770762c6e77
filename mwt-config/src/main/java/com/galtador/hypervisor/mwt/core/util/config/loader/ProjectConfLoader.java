package com.galtador.hypervisor.mwt.core.util.config.loader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * Load properties file path from file on classpath Property files must be in a
 * folder specific to the project FilePattern : "classpath*:projectConf/**&#42;/*
 * .properties" Will load all the properties file in those subFolder
 */
public final class ProjectConfLoader {

    /**
     * Logger
     */
    private final static Logger logger = LoggerFactory.getLogger(ProjectConfLoader.class);

    /**
     * Private constructor
     */
    private ProjectConfLoader() {
        // nothing
    }

    /**
     * Default location pattern
     */
    public static final String locationPattern = "classpath*:projectConf/**/*.properties";

    /**
     * Loads the configuration
     *
     * @return the configuration
     */
    public static Map<String, String> loadProjectConf() {
        // "classpath*:" searches every classpath root, and "**" matches every subfolder under
        // projectConf.
        return loadProjectConf(locationPattern);
    }
    
    /**
     * Loads the configuration from the given file path location
     *
     * @param locationInClasspath the file path location 
     * @return the configuration
     */
    public static Map<String, String> loadProjectConf(final String locationInClasspath) {
        logger.trace("ProjectConfLoader.loadProjectConf()");
        // Keys from all matched files are merged into one map.
        Map<String, String> conf = new HashMap<>();
        ResourcePatternResolver pathResolver = new PathMatchingResourcePatternResolver();
        try {
            if (locationInClasspath != null) {
                Resource[] resources = pathResolver.getResources(locationInClasspath);
                if (resources != null) {
                    // A key defined in several files keeps the value from the last file loaded, so
                    // the resolver's resource order decides which one wins.
                    for (Resource resource : resources) {
                        logger.info("ProjectConfLoader - Loading [{}]", resource.getFilename());
                        loadProperties(conf, resource.getURL());
                    }
                }
            } else {
                // A null pattern gives an empty map rather than an exception.
                logger.warn("Project configuration not available : no location pattern configured");
            }
        } catch (IOException e) {
            // An IOException is logged and the entries read so far are returned; this method never
            // throws it.
            logger.error(e.getMessage(), e);
        }
        logger.trace("ProjectConfLoader.loadProjectConf() OUT");
        return conf;
    }

    private static Properties loadProperties(URL url) throws IOException {
        Properties props = new Properties();
        // The stream is closed even when load fails.
        try (InputStream in = url.openStream()) {
            props.load(in);
        }
        return props;
    }

    private static void loadProperties(Map<String, String> conf, URL fileName) throws IOException {
        Properties prop = loadProperties(fileName);
        // Assign properties to our maps (config returned will prefer the
        // properties defined in this file)
        for (Object key : prop.keySet()) {
            // The casts hold because Properties.load only produces String keys and values.
            conf.put((String) key, prop.getProperty((String) key));
        }

    }

}
