/*
 * Exercises ConfigLoader on the shipped HMI XML, and on replacement files swapped in through
 * RedirectedResources during loadJaxbConfig only. The tests fix the order: load first, then
 * beanStart builds the business function, workstation and project maps. Parse failures surface as
 * Error from load, and duplicate ids as Error from beanStart.
 */
package com.galtador.hypervisor.mwt.core.util.config.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.galtador.hypervisor.mwt.core.connector.MWTConnectorImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.UnmarshalException;

import org.junit.jupiter.api.Test;

class ConfigLoaderTest {

    /**
     * The resource name ConfigLoader reads, which the redirect swaps out.
     */
    private static final String HMI_XML = "mwt-hmi-configuration.xml";

    private final MWTConnectorImpl connector_ = new MWTConnectorImpl();

    @Test
    void loadsTheShippedConfiguration() {
        ConfigLoader loader = new ConfigLoader(connector_);
        loader.loadJaxbConfig();
        loader.beanStart();

        Map<String, List<String>> businessFunctions = loader.getBusinessFunctions();
        // Copying the key set into a list checks the file order, not just the members.
        assertEquals(List.of("POWER", "HVAC", "ACCESS"), new ArrayList<>(businessFunctions.keySet()));
        assertEquals(List.of("BREAKER_TRIP", "OVERLOAD"), businessFunctions.get("POWER"));
        assertEquals(List.of("DOOR_FORCED", "DOOR_HELD_OPEN"), businessFunctions.get("ACCESS"));
        assertEquals(Set.of("10.0.0.11", "10.0.0.12"), loader.getWorkstationproperties().keySet());
        assertEquals("10.0.0.12", loader.getWorkstationproperties().get("10.0.0.12").getIpAddress());
        assertEquals(Map.of("site.name", "North substation", "alarm.colour", "red"), loader.getProjectConfigurationMap());

        // The loader hands back the connector tools' own objects, checked by identity.
        assertSame(connector_.getTools().getSystemConfiguration(), loader.getSharedConfiguration());
        assertSame(connector_.getTools().getDataHelper(), loader.getDataHelper());
        assertSame(connector_.getTools().getOperationHelper(), loader.getOperationHelper());
    }

    @Test
    void deprecatedTagsOnlyWarn() throws Throwable {
        ConfigLoader loader = new ConfigLoader(connector_);
        // Only the parse sees the replacement file; beanStart then works on what was parsed.
        RedirectedResources.run(HMI_XML, "hmi/deprecated.xml", loader::loadJaxbConfig);
        loader.beanStart();
        // Deprecated tags raise no error: POWER remains, with no alarm types.
        assertEquals(Map.of("POWER", List.of()), loader.getBusinessFunctions());
    }

    @Test
    void repeatedBusinessFunctionIdEndsInError() throws Throwable {
        ConfigLoader loader = new ConfigLoader(connector_);
        RedirectedResources.run(HMI_XML, "hmi/duplicate.xml", loader::loadJaxbConfig);
        // A repeated business function id passes parsing and fails only at beanStart.
        assertThrows(Error.class, loader::beanStart);
    }

    @Test
    void xmlThatBreaksTheXsdEndsInError() throws Throwable {
        ConfigLoader loader = new ConfigLoader(connector_);
        RedirectedResources.run(HMI_XML, "hmi/invalid.xml", () -> {
            // Schema validation fails during the load, as an Error wrapping JAXB's
            // UnmarshalException.
            Error error = assertThrows(Error.class, loader::loadJaxbConfig);
            assertInstanceOf(UnmarshalException.class, error.getCause());
        });
    }
}
