/* Stand-in for the hypervisor SDK: only what the MWT library calls. */
package com.galtador.hv.data.tools.helper.operation;

import com.galtador.hv.common.HypervisorConversionException;
import com.galtador.hv.data_v1.operation.AbstractOperationRequestType;

import java.util.Map;

/**
 * Builds operation requests.
 */
public interface IOperationHelper {

    /**
     * @param javaClassName the request class to build
     * @param parameters values of the request's properties, by property name
     * @return the request
     * @throws HypervisorConversionException if the request can't be built
     */
    AbstractOperationRequestType createOperationRequest(String javaClassName, Map<String, String> parameters)
            throws HypervisorConversionException;
}
