package com.galtador.hypervisor.mwt.core.connector.operation;

import com.galtador.hv.common.HypervisorException;
import com.galtador.hv.data_v1.operation.AbstractOperationRequestType;

import java.util.Map;
import java.util.UUID;

/**
 * A pipe is itself a response handler, so the connector can hand responses straight to it.
 */
public interface OperationPipe extends OperationResponseHandler {

	/**
	 * Overloads come in pairs: with or without a client context, and a typed request or a request
	 * class name with its parameters.
	 */
	public abstract void sendOperation(final UUID clientContext, final AbstractOperationRequestType operationRequest)
			throws HypervisorException;

	/**
	 * Builds a request of the named class from the parameters, the entity id and the operator id
	 */
	public abstract void sendOperation(final UUID clientContext, String javaClassName, String entityId, Map<String, String> parameters, String operatorId)
			throws HypervisorException;

	public abstract void sendOperation(final AbstractOperationRequestType operationRequest)
			throws HypervisorException;

	/**
	 * Builds a request of the named class from the parameters, the entity id and the operator id
	 */
	public abstract void sendOperation(String javaClassName, String entityId, Map<String, String> parameters, String operatorId)
			throws HypervisorException;

	/**
	 * Releases the pipe; OperationConnector.getPipe requires this once the caller is done.
	 */
	public abstract void close();
}
