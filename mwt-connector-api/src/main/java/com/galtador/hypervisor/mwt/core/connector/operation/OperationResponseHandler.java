/*
 * Receives one operation response together with the UUID client context it arrived with.
 */
package com.galtador.hypervisor.mwt.core.connector.operation;

import com.galtador.hv.data_v1.operation.AbstractOperationResponseType;

import java.util.UUID;

public interface OperationResponseHandler {
	public void onOperationResponse(final UUID clientContext, final AbstractOperationResponseType operationResponse);
}
