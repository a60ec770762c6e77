package com.galtador.hypervisor.mwt.core.util.config.loader;

import com.galtador.hv.common.configuration.api.IConfiguration;
import com.galtador.hv.data.tools.helper.IDataHelper;
import com.galtador.hv.data.tools.helper.operation.IOperationHelper;
import com.galtador.hypervisor.mwt.core.util.common.business.IComponentLifeCycle;
import com.galtador.hypervisor.mwt.core.util.config.jaxb.Configuration;
import com.galtador.hypervisor.mwt.core.util.config.jaxb.WorkstationConfig;

import java.util.List;
import java.util.Map;

/**
 * Expected order: loadJaxbConfig, then start; getters depending on parsed data return nothing
 * useful before that.
 */
public interface IConfigLoader extends IComponentLifeCycle {

    /**
     * Getter for workstation properties.
     *
     * @return Workstation properties by IP address
     */
    Map<String, WorkstationConfig> getWorkstationproperties();

    /**
     * Getter for project configuration
     */
    Map<String, String> getProjectConfigurationMap();

    /**
     * Business function id mapped to the ids of its alarm types.
     */
    Map<String, List<String>> getBusinessFunctions();

    /**
     * Getter for the JAXB configuration.
     *
     * @return the configuration
     */
    Configuration getConfig();

    /**
     * Parses the XML configuration, which the implementation validates against its XSD.
     */
    void loadJaxbConfig();

    IConfiguration getSharedConfiguration();

    IDataHelper getDataHelper();

    IOperationHelper getOperationHelper();
}
