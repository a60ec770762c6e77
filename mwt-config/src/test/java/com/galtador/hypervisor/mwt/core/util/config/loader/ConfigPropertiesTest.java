/*
 * Checks the two static property readers: ConfigProperties on mwt-connector's file and
 * SortConfigProperties on mwt-sort.properties, for missing files, missing keys and empty values.
 */
package com.galtador.hypervisor.mwt.core.util.config.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.galtador.hypervisor.mwt.core.util.config.common.ConfigValidationException;

import org.junit.jupiter.api.Test;

/**
 * Both classes keep their file for the whole JVM once read, so the missing file comes first.
 */
class ConfigPropertiesTest {

    @Test
    void configPropertiesGivesPresentKeysAndRejectsMissingOnes() throws Exception {
        assertEquals("mwt-hmi-configuration.xml", ConfigProperties.getProperty("hmiXmlConfiguration"));
        assertThrows(ConfigValidationException.class, () -> ConfigProperties.getProperty("noSuchKey"));
    }

    @Test
    void sortConfigPropertiesRejectsMissingFileMissingKeyAndEmptyValue() throws Throwable {
        // A null replacement hides the file for this one call only, so the read fails.
        RedirectedResources.run("mwt-sort.properties", null,
                () -> assertThrows(ConfigValidationException.class, () -> SortConfigProperties.getProperty("sortOrder")));
        // The class loader is restored by now, so this read finds the real file.
        assertEquals("severity", SortConfigProperties.getProperty("sortOrder"));
        assertThrows(ConfigValidationException.class, () -> SortConfigProperties.getProperty("noSuchKey"));
        // A key whose value is empty is rejected like a missing one.
        assertThrows(ConfigValidationException.class, () -> SortConfigProperties.getProperty("emptyValue"));
    }
}
