/*
 * Declares how operation requests are sent and how their responses come back: the request methods
 * return void, and responses go to the callback registered through the setter.
 */
package com.galtador.hypervisor.mwt.core.connector;

import com.galtador.hv.common.HypervisorException;
import com.galtador.hv.data_v1.operation.AbstractOperationRequestType;
import com.galtador.hv.sdk.connector.IConnectorTools;
import com.galtador.hv.sdk.connector.api.operation.requester.IOperationRequesterCallback;

import java.util.UUID;

public interface MWTOperationConnector {

	public abstract void setOnOperationResponseCallback(final IOperationRequesterCallback callbackImpl)
			throws HypervisorException;

	public abstract void requestOperation(final AbstractOperationRequestType operationRequest)
			throws HypervisorException;

	/**
	 * Adds a caller-chosen UUID client context; the one-argument overload sends the request
	 * without one.
	 */
	public abstract void requestOperation(UUID clientContext, AbstractOperationRequestType operationRequest)
			throws HypervisorException;

	public abstract IConnectorTools getTools();

}
