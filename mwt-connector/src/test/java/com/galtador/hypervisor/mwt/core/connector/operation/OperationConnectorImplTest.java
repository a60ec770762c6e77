/*
 * Tests that OperationConnectorImpl's pipes route each hypervisor response only to the pipe that
 * sent the request, and only once. Every test starts a fresh connector and two pipes whose
 * handlers record the correlation ids they receive. respond then plays the hypervisor in any
 * order, with repeated, unknown or null ids. Other tests cover sending an operation built by class
 * name, closing a pipe, and a class name that can't be built.
 */
package com.galtador.hypervisor.mwt.core.connector.operation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galtador.hv.common.HypervisorException;
import com.galtador.hv.data_v1.operation.AbstractOperationResponseType;
import com.galtador.hv.sdk.connector.Connector;
import com.galtador.hypervisor.mwt.core.connector.MWTConnectorImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OperationConnectorImplTest {

    /**
     * One response instance is shared, so a handler can check it arrives unchanged.
     */
    private final AbstractOperationResponseType response_ = new AbstractOperationResponseType() { };
    private final List<UUID> firstReceived_ = new ArrayList<>();
    private final List<UUID> secondReceived_ = new ArrayList<>();
    private Connector hypervisor_;
    private OperationPipe first_;
    private OperationPipe second_;
    private OperationConnectorImpl operations_;

    /**
     * A new started connector per test, so no pipe or pending id carries over.
     */
    @BeforeEach
    void connect() {
        MWTConnectorImpl connector = new MWTConnectorImpl();
        connector.beanStart();
        hypervisor_ = (Connector) connector.getTools();
        operations_ = new OperationConnectorImpl(connector);
        first_ = operations_.getPipe((id, response) -> firstReceived_.add(id));
        second_ = operations_.getPipe((id, response) -> {
            // A failed assertion inside the handler fails the test only if respond lets it
            // propagate.
            assertEquals(response_, response);
            secondReceived_.add(id);
        });
    }

    @Test
    void responsesReachTheirOwnPipeOnce() throws Exception {
        UUID firstId = UUID.randomUUID();
        UUID secondId = UUID.randomUUID();
        first_.sendOperation(firstId, new TestOperationRequest());
        second_.sendOperation(secondId, new TestOperationRequest());

        // Answers arrive in reverse order of sending; routing goes by id, not order.
        hypervisor_.respond(secondId, response_);
        hypervisor_.respond(firstId, response_);
        // A second answer for an id already delivered is dropped.
        hypervisor_.respond(firstId, response_);
        // An id no pipe sent reaches neither handler.
        hypervisor_.respond(UUID.randomUUID(), response_);

        assertEquals(List.of(firstId), firstReceived_);
        assertEquals(List.of(secondId), secondReceived_);
    }

    @Test
    void handlerMayCloseItsPipeOnResponse() throws Exception {
        UUID correlationId = UUID.randomUUID();
        // A one-element array lets the lambda refer to the pipe it is being assigned to.
        OperationPipe[] pipe = new OperationPipe[1];
        pipe[0] = operations_.getPipe((id, response) -> {
            firstReceived_.add(id);
            // Closing the pipe from inside its own handler must not fail the delivery in progress.
            pipe[0].close();
        });
        pipe[0].sendOperation(correlationId, new TestOperationRequest());

        hypervisor_.respond(correlationId, response_);

        assertEquals(List.of(correlationId), firstReceived_);
    }

    @Test
    void closedPipeAndRequestWithoutIdGetNoResponse() throws Exception {
        UUID pendingId = UUID.randomUUID();
        first_.sendOperation(pendingId, new TestOperationRequest());
        // Closing drops the pipe's pending ids, so the later answer reaches nobody.
        first_.close();
        // Sent without a correlation id, so no answer can be routed to this pipe.
        second_.sendOperation(new TestOperationRequest());

        hypervisor_.respond(pendingId, response_);
        hypervisor_.respond(null, response_);

        assertTrue(firstReceived_.isEmpty());
        assertTrue(secondReceived_.isEmpty());
    }

    @Test
    void operationBuiltByNameIsSentAndRouted() throws Exception {
        UUID correlationId = UUID.randomUUID();
        // The parameter key mode is applied through setMode on the built request.
        Map<String, String> parameters = new HashMap<>(Map.of("mode", "AUTO"));
        // Taken before sending, so the request's timestamp must be at or after it.
        long before = System.currentTimeMillis();

        second_.sendOperation(correlationId, TestOperationRequest.class.getName(), "ENTITY-1", parameters, "operator-7");
        TestOperationRequest sent = TestOperationRequest.lastBuilt_;
        assertEquals("ENTITY-1", sent.entityID_);
        assertEquals("operator-7", sent.operatorID_);
        assertEquals("AUTO", sent.mode_);
        // The request's own id is a UUID of its own, not the correlation id.
        assertNotEquals(correlationId.toString(), UUID.fromString(sent.getId()).toString());
        assertTrue(sent.getTimestamp() >= before);
        hypervisor_.respond(correlationId, response_);
        assertEquals(List.of(correlationId), secondReceived_);

        // The form without a correlation id still builds and sends the request.
        second_.sendOperation(TestOperationRequest.class.getName(), "ENTITY-2", new HashMap<>(), "operator-8");
        assertEquals("ENTITY-2", TestOperationRequest.lastBuilt_.entityID_);
        // Each request built gets a fresh id.
        assertNotEquals(sent.getId(), TestOperationRequest.lastBuilt_.getId());
    }

    @Test
    void classThatCannotBeBuiltGivesHypervisorException() {
        // A class name that can't be loaded surfaces as HypervisorException, not a reflection
        // error.
        assertThrows(HypervisorException.class,
                () -> first_.sendOperation(UUID.randomUUID(), "no.such.Request", "ENTITY-1", new HashMap<>(), "operator-7"));
    }
}
