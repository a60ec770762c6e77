package com.galtador.hypervisor.mwt.core.connector.operation;

import com.galtador.hv.common.HypervisorException;
import com.galtador.hv.data_v1.operation.AbstractOperationRequestType;
import com.galtador.hv.data_v1.operation.AbstractOperationResponseType;
import com.galtador.hv.sdk.connector.IConnectorTools;
import com.galtador.hv.sdk.connector.api.operation.requester.IOperationRequesterCallback;
import com.galtador.hypervisor.mwt.core.connector.MWTOperationConnector;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Routes operation responses back to the pipe that sent the request, keyed by correlation id. Both
 * maps are kept in step: every id in uuidToPipe_ is also in its pipe's set in pipeToUuids_. They
 * are read and changed only while holding this object's lock, since responses arrive on the SDK's
 * thread while callers send and close pipes on theirs.
 */
public class OperationConnectorImpl implements OperationConnector, OperationConnectorInternal, IOperationRequesterCallback {

    /** LOGGING **/
    private static final Logger LOGGER = LoggerFactory.getLogger(OperationConnectorImpl.class);

    private final MWTOperationConnector connector_;
    private final Map<UUID, OperationPipe> uuidToPipe_;
    private final Map<OperationPipe, Set<UUID>> pipeToUuids_;

    /**
     * Registers this object as the connector's operation response callback. A null connector or a
     * failed registration is only logged, leaving an instance that cannot send or receive.
     */
    public OperationConnectorImpl(MWTOperationConnector connector) {
        connector_ = connector;

        uuidToPipe_ = new HashMap<>();
        pipeToUuids_ = new HashMap<>();

        try {
            if (connector_ != null) {
                connector.setOnOperationResponseCallback(this);
            }
            else {
                LOGGER.error("Error while initializing the Operation Connector. SDK Connector is null.");
            }
        }
        catch (HypervisorException e) {
            LOGGER.error("Error while setting the operation callback.", e);
        }
    }

    @Override
    public void onOperationResponseReception(UUID correlationID, AbstractOperationResponseType operationResponse) {
        LOGGER.trace("Received operation response, correlation id=[" + correlationID + "].");

        // Ids that were never registered, were already answered or belong to a closed pipe fall to
        // the warning below. Each id is delivered at most once: it is removed from both maps, under
        // the lock that guards them, before the handler runs, so the handler may close its pipe.
        OperationPipe pipe;
        synchronized (this) {
            pipe = uuidToPipe_.remove(correlationID);
            if (pipe != null) {
                pipeToUuids_.get(pipe).remove(correlationID);
            }
        }
        if (pipe != null) {
            pipe.onOperationResponse(correlationID, operationResponse);
        }
        else {
            LOGGER.warn("Receive an operation response with an unknow correlation id. Cannot handle response with the correlation id = [" + correlationID
                    + "].");
        }
    }

    @Override
    public synchronized OperationPipe getPipe(OperationResponseHandler handler) {
        LOGGER.trace("Start operation pipe.");
        OperationPipe pipe = new OperationPipeImpl(this, handler);
        // A pipe must come from here, and not yet be removed, before it sends, since sendOperation
        // adds to this set.
        pipeToUuids_.put(pipe, new HashSet<UUID>());
        return pipe;
    }

    @Override
    public void sendOperation(OperationPipe operationPipe, UUID correlationId, AbstractOperationRequestType request) throws HypervisorException {
        if (connector_ != null) {
            // Registered before sending, so a response delivered while requestOperation runs still
            // finds its pipe. The SDK is called outside the lock.
            synchronized (this) {
                uuidToPipe_.put(correlationId, operationPipe);
                pipeToUuids_.get(operationPipe).add(correlationId);
            }

            connector_.requestOperation(correlationId, request);
        }
        else {
            LOGGER.error("Cannot send operation, the connector is not initiliazed.");
        }
    }

    /**
     * No correlation id is registered, so no pipe receives a response for this request.
     */
    @Override
    public void sendOperation(AbstractOperationRequestType request) throws HypervisorException {
        if (connector_ != null) {
            connector_.requestOperation(request);
        }
        else {
            LOGGER.error("Cannot send operation, the connector is not initiliazed.");
        }
    }

    /**
     * Pending ids are dropped, so later responses for them land in the unknown-id branch. An
     * unknown pipe is ignored.
     */
    @Override
    public synchronized void removePipe(OperationPipe operationPipe) {
        LOGGER.trace("Close operation pipe.");

        if (pipeToUuids_.containsKey(operationPipe)) {
            for (UUID correlationId : pipeToUuids_.get(operationPipe)) {
                uuidToPipe_.remove(correlationId);
            }
            pipeToUuids_.remove(operationPipe);
        }
    }

    @Override
    public IConnectorTools getTools() {
        return this.connector_.getTools();
    }
}
