/* Stand-in for the hypervisor SDK: only what the MWT library calls. */
package com.galtador.hv.sdk.connector;

import com.galtador.hv.common.configuration.api.IConfiguration;
import com.galtador.hv.data.tools.helper.IDataHelper;
import com.galtador.hv.data.tools.helper.operation.IOperationHelper;

/**
 * Tools a connector offers.
 */
public interface IConnectorTools {

    /**
     * @return the system configuration
     */
    IConfiguration getSystemConfiguration();

    /**
     * @return the data helper
     */
    IDataHelper getDataHelper();

    /**
     * @return the operation helper
     */
    IOperationHelper getOperationHelper();
}
