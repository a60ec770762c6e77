package com.galtador.hypervisor.mwt.core.connector.operation;

/**
 * Responses are routed per pipe to the handler given in getPipe.
 */
public interface OperationConnector {

	/**
	 * Return a pipe allowing to send operation requests and receive their
	 * response. You must call close() on the pipe as soon as you are done with
	 * it !
	 * 
	 * @param responseHandler a method called when receiving a response
	 */
	public OperationPipe getPipe(OperationResponseHandler responseHandler);
}
