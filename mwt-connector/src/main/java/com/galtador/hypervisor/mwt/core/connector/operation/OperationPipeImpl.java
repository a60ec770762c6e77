/*
 * Pairs one response handler with the operation connector, so that responses to requests sent with
 * a correlation id are routed back to that handler. Sends go through OperationConnectorInternal,
 * which registers this pipe under the correlation id and later calls onOperationResponse. Sends
 * without an id are not registered, so their responses never reach this handler. The overloads
 * taking a class name first build the request from string parameters. close unregisters the pipe,
 * after which responses still pending for it are dropped.
 */
package com.galtador.hypervisor.mwt.core.connector.operation;

import com.galtador.hv.common.HypervisorConversionException;
import com.galtador.hv.common.HypervisorException;
import com.galtador.hv.common.tools.DateUtils;
import com.galtador.hv.data_v1.operation.AbstractOperationRequestType;
import com.galtador.hv.data_v1.operation.AbstractOperationResponseType;

import java.util.Map;
import java.util.UUID;

public class OperationPipeImpl implements OperationPipe, OperationResponseHandler {

    private final OperationResponseHandler handler_;
    private final OperationConnectorInternal operationConnector_;

    public OperationPipeImpl(OperationConnectorInternal operationConnector, OperationResponseHandler handler) {
        this.operationConnector_ = operationConnector;
        handler_ = handler;
    }

    @Override
    public void sendOperation(UUID correlationId, AbstractOperationRequestType request) throws HypervisorException {
        operationConnector_.sendOperation(this, correlationId, request);
    }

    @Override
    public void sendOperation(AbstractOperationRequestType request) throws HypervisorException {
        operationConnector_.sendOperation(request);
    }

    @Override
    public void onOperationResponse(UUID correlationId, AbstractOperationResponseType operationResponse) {
        handler_.onOperationResponse(correlationId, operationResponse);
    }

    private static final String OPERATOR_IDENTIFIER_KEY = "operatorID";
    private static final String ENTITY_IDENTIFIER_KEY = "entityID";

    @Override
    public void sendOperation(UUID correlationId, String javaClassName, String entityId, Map<String, String> parameters, String operatorId)
            throws HypervisorException {
        AbstractOperationRequestType request = createOperation(javaClassName, entityId, parameters, operatorId);
        operationConnector_.sendOperation(this, correlationId, request);
    }


    @Override
    public void sendOperation(String javaClassName, String entityId, Map<String, String> parameters, String operatorId) throws HypervisorException {
        AbstractOperationRequestType request = createOperation(javaClassName, entityId, parameters, operatorId);
        operationConnector_.sendOperation(request);
    }

    /**
     * Writes entityID and operatorID into the caller's map, replacing any entries with those keys,
     * so the map must be mutable and is changed for the caller. The built request gets a new
     * random id and the current timestamp, separate from the correlation id used for routing. A
     * conversion failure is rethrown as a HypervisorException with the cause.
     */
    private AbstractOperationRequestType createOperation(String javaClassName, String entityId, Map<String, String> parameters, String operatorId) throws HypervisorException {
        parameters.put(ENTITY_IDENTIFIER_KEY, entityId);
        parameters.put(OPERATOR_IDENTIFIER_KEY, operatorId);

        try {
            AbstractOperationRequestType operationRequest = operationConnector_.getTools().getOperationHelper()
                .createOperationRequest(javaClassName, parameters);

            operationRequest.setId(UUID.randomUUID().toString());
            operationRequest.setTimestamp(DateUtils.getCurrentTimestamp());

            return operationRequest;
        }
        catch (HypervisorConversionException e) {
            throw new HypervisorException("Error while creating operation.", e);
        }
    }

    @Override
    public void close() {
        // Drops every correlation id still pending for this pipe; responses that arrive later for
        // them are logged as unknown and not delivered.
        operationConnector_.removePipe(this);
    }
}
