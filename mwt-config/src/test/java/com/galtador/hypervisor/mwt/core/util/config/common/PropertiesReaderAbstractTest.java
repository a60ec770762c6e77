/*
 * Checks how a subclass of PropertiesReaderAbstract supplies the file name and logger, and how the
 * reader then serves single values and split lists from that file.
 */
package com.galtador.hypervisor.mwt.core.util.config.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class PropertiesReaderAbstractTest {

    /** A caller's reader. */
    static class SortReader extends PropertiesReaderAbstract {
        /**
         * Null is stored as given so the tests can show the reader rejecting it.
         */
        private final String fileName_;
        private final Logger logger_;

        SortReader(String fileName, Logger logger) {
            fileName_ = fileName;
            logger_ = logger;
        }

        @Override
        public String getPropertiesFileName() {
            return fileName_;
        }

        @Override
        public Logger getLogger() {
            return logger_;
        }
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(PropertiesReaderAbstractTest.class);

    @Test
    void readsPropertiesAndSplitsLists() throws Exception {
        SortReader reader = new SortReader("mwt-sort.properties", LOGGER);
        assertEquals("severity", reader.getProperty("sortOrder"));
        // The separator is chosen per call: "," here and "|" for sortLevels, each giving three
        // entries in file order.
        assertEquals(List.of("severity", "raisedate", "entity"), reader.getProperties("sortColumns", ","));
        assertEquals(List.of("critical", "major", "minor"), reader.getProperties("sortLevels", "|"));
        // A missing key throws instead of returning null.
        assertThrows(ConfigValidationException.class, () -> reader.getProperty("noSuchKey"));
    }

    @Test
    void noLoggerOrNoFileNameIsRejected() {
        // The constructor checks nothing, so a null logger, a null file name or an empty one is
        // only rejected on the first getProperty.
        assertThrows(ConfigValidationException.class, () -> new SortReader("mwt-sort.properties", null).getProperty("sortOrder"));
        assertThrows(ConfigValidationException.class, () -> new SortReader(null, LOGGER).getProperty("sortOrder"));
        assertThrows(ConfigValidationException.class, () -> new SortReader("", LOGGER).getProperty("sortOrder"));
    }
}
