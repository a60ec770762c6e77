package com.galtador.hypervisor.mwt.core.connector.operation;

import com.galtador.hv.common.HypervisorException;
import com.galtador.hv.data_v1.operation.AbstractOperationRequestType;
import com.galtador.hv.sdk.connector.IConnectorTools;

import java.util.UUID;

/**
 * From OperationPipe's point of view, the OperationConnector *is* the
 * connector. It basically merges the OperationConnector and IConnector into the
 * same view.
 */
public interface OperationConnectorInternal {

	/**
	 * Because a pipe is itself a response handler, passing it lets the connector route the
	 * response back to it.
	 */
	public abstract void sendOperation(final OperationPipe pipe, final UUID clientContext,
			final AbstractOperationRequestType operationRequest) throws HypervisorException;

	/**
	 * Sends with no pipe and no client context.
	 */
	public abstract void sendOperation(final AbstractOperationRequestType operationRequest)
			throws HypervisorException;

	/**
	 * Counterpart of OperationConnector.getPipe; drops a pipe from the connector.
	 */
	public abstract void removePipe(OperationPipe pipe);

	public abstract IConnectorTools getTools();


}
