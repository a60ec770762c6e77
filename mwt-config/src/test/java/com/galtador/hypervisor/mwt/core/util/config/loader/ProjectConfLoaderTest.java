/*
 * Checks that ProjectConfLoader merges every matching properties file into one map, both at its
 * default location and at a given pattern.
 */
package com.galtador.hypervisor.mwt.core.util.config.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

class ProjectConfLoaderTest {

    @Test
    void mergesEveryProjectConfFile() {
        assertEquals(Map.of("site.name", "North substation", "alarm.colour", "red"), ProjectConfLoader.loadProjectConf());
    }

    @Test
    void readsAnotherLocationAndNullGivesEmptyMap() {
        // A classpath*: pattern reads every match; null yields an empty map rather than an error.
        assertEquals(Map.of("other.key", "other value"), ProjectConfLoader.loadProjectConf("classpath*:otherConf/*.properties"));
        assertEquals(Map.of(), ProjectConfLoader.loadProjectConf(null));
    }
}
