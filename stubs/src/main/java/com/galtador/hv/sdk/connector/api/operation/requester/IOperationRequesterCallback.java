/* Stand-in for the hypervisor SDK: only what the MWT library calls. */
package com.galtador.hv.sdk.connector.api.operation.requester;

import com.galtador.hv.data_v1.operation.AbstractOperationResponseType;

import java.util.UUID;

/**
 * Receives operation responses.
 */
public interface IOperationRequesterCallback {

    /**
     * @param correlationId the id the request was sent with
     * @param operationResponse the response
     */
    void onOperationResponseReception(UUID correlationId, AbstractOperationResponseType operationResponse);
}
