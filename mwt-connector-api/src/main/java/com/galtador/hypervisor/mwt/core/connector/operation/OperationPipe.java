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
	 * Overloads come in pairs: with or without a client context, and a typed request or a type
	 * name with a parameter string.
	 */
	public abstract void sendOperation(final UUID clientContext, final AbstractOperationRequestType operationRequest)
			throws HypervisorException;

	/**
	 * Unmarshals the parameters and target into an AbstractOperationRequestType
	 */
	public abstract void sendOperation(final UUID clientContext, String type, String parameters, Map<String, String> integrationConfig, String target)
			throws HypervisorException;

	public abstract void sendOperation(final AbstractOperationRequestType operationRequest)
			throws HypervisorException;

	/**
	 * Unmarshals the parameters and target into an AbstractOperationRequestType
	 */
	public abstract void sendOperation(String type, String parameters , Map<String, String> integrationConfig, String target)
			throws HypervisorException;

	/**
	 * Releases the pipe; OperationConnector.getPipe requires this once the caller is done.
	 */
	public abstract void close();
}
