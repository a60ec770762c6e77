/*
 * Runs the library end to end in one thread. It registers one operation plugin and one
 * notification plugin, starts the connector, then acts for the hypervisor through the SDK
 * connector that getTools returns. A subscription receives a published notification list, and a
 * pipe sends an operation built by class name and gets its answer by correlation id. Two historian
 * requests follow, then the HMI configuration loads through ConfigLoader before the connector
 * stops. Each request needs a started connector, so every send sits between beanStart and
 * beanStop.
 */
package com.galtador.hypervisor.mwt.example;

import com.galtador.hv.common.operation.resolver.api.IOperationResponderResolver;
import com.galtador.hv.data_v1.entity.AbstractEntityStatusesType;
import com.galtador.hv.data_v1.histo.operation.HistorizeRequest;
import com.galtador.hv.data_v1.histo.operation.SearchRequest;
import com.galtador.hv.data_v1.notification.list.NotificationList;
import com.galtador.hv.data_v1.operation.AbstractOperationRequestType;
import com.galtador.hv.data_v1.operation.AbstractOperationResponseType;
import com.galtador.hv.sdk.connector.Connector;
import com.galtador.hv.subscriptionmanager.core.plugin.IPluginNB;
import com.galtador.hv.ws.notification_v1.xsd.FilterType;
import com.galtador.hypervisor.mwt.core.connector.MWTConnectorImpl;
import com.galtador.hypervisor.mwt.core.connector.operation.OperationConnectorImpl;
import com.galtador.hypervisor.mwt.core.connector.operation.OperationPipe;
import com.galtador.hypervisor.mwt.core.connector.plugin.PluginProvider;
import com.galtador.hypervisor.mwt.core.connector.subscription.NotificationHandler;
import com.galtador.hypervisor.mwt.core.connector.subscription.SubscriptionConnectorImpl;
import com.galtador.hypervisor.mwt.core.util.config.loader.ConfigLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Uses the library as a caller does, on the hypervisor SDK stand-in, whose publish and respond play
 * the hypervisor.
 */
public final class Example {

    /**
     * An operation of the caller's, built by class name.
     */
    public static class SwitchRequest extends AbstractOperationRequestType {
        private String entityID_;
        private String operatorID_;
        private String position_;

        /** @param entityID the entity to switch */
        public void setEntityID(String entityID) {
            // Filled when the operation is built by class name: the entity given to sendOperation
            // lands here, the operator in setOperatorID, and each parameter key in the setter of
            // that name, such as position in setPosition.
            entityID_ = entityID;
        }

        /** @param operatorID who asked */
        public void setOperatorID(String operatorID) {
            operatorID_ = operatorID;
        }

        /** @param position the position asked for */
        public void setPosition(String position) {
            position_ = position;
        }
    }

    /**
     * Statuses served by the example's notification plugin.
     */
    public static class BreakerStatuses extends AbstractEntityStatusesType {
    }

    private Example() {
    }

    /**
     * Runs the example.
     *
     * @param args unused
     * @throws Exception if a step fails
     */
    public static void main(String[] args) throws Exception {
        MWTConnectorImpl connector = new MWTConnectorImpl();
        // Empty anonymous implementations are enough here, since they are only handed to the
        // provider below.
        IOperationResponderResolver<SwitchRequest> operationPlugin = new IOperationResponderResolver<SwitchRequest>() { };
        IPluginNB notificationPlugin = new IPluginNB() { };
        // The provider must be set before beanStart; once the connector has started, each plugin
        // is refused, logged as an error and skipped.
        connector.setPluginProvider(new PluginProvider() {
            @Override
            public List<IOperationResponderResolver<? extends AbstractOperationRequestType>> getOperationPlugin() {
                return List.of(operationPlugin);
            }

            @Override
            public Map<Class<? extends AbstractEntityStatusesType>, IPluginNB> getNotificationPlugin() {
                return Map.of(BreakerStatuses.class, notificationPlugin);
            }
        });
        connector.beanStart();
        System.out.println("Connector started with one operation plugin and one notification plugin.");
        // The tools are the SDK connector: publish feeds subscribers, and respond answers
        // operations by correlation id.
        Connector hypervisor = (Connector) connector.getTools();

        SubscriptionConnectorImpl subscriptions = new SubscriptionConnectorImpl(connector);
        NotificationHandler handler = list -> System.out.println("Notification list received: " + list);
        subscriptions.startSubscription(new FilterType(), handler);
        System.out.println("Subscription started; the hypervisor publishes one notification list.");
        hypervisor.publish(new NotificationList());
        // After this the handler gets no further lists.
        subscriptions.stopSubscription(handler);

        OperationConnectorImpl operations = new OperationConnectorImpl(connector);
        OperationPipe pipe = operations
                .getPipe((correlationId, response) -> System.out.println("Operation response for [" + correlationId + "]: " + response));
        UUID correlationId = UUID.randomUUID();
        Map<String, String> parameters = new HashMap<>();
        parameters.put("position", "OPEN");
        // SwitchRequest is built from its class name, and a name that can't be built throws
        // HypervisorException. The request gets its own id, distinct from the correlation id,
        // which only routes the answer back to this pipe.
        pipe.sendOperation(correlationId, SwitchRequest.class.getName(), "BREAKER-12", parameters, "operator-1");
        System.out.println("Operation SwitchRequest on BREAKER-12 sent with correlation id [" + correlationId + "]; the hypervisor answers it.");
        // The same correlation id delivers this response to the pipe's handler once; an id sent
        // through no open pipe reaches no handler.
        hypervisor.respond(correlationId, new AbstractOperationResponseType() { });
        // A closed pipe gets no more responses, even for ids still pending.
        pipe.close();

        connector.requestHistorizeDataOperation(UUID.randomUUID(), new HistorizeRequest());
        connector.searchInHistorian(UUID.randomUUID(), new SearchRequest(), "historian-1");
        System.out.println("One historize request and one historian search (target historian-1) sent.");

        ConfigLoader config = new ConfigLoader(connector);
        // loadJaxbConfig parses the HMI XML and must come before beanStart, which fills the maps
        // read below. A schema violation throws Error at load, and a repeated business function id
        // throws it at beanStart.
        config.loadJaxbConfig();
        config.beanStart();
        // Business functions keep their file order, each mapped to its alarm type names.
        config.getBusinessFunctions()
                .forEach((id, alarmTypes) -> System.out.println("Business function " + id + ": alarm types " + alarmTypes));
        System.out.println("Workstations: " + config.getWorkstationproperties().keySet());
        System.out.println("Project configuration: " + config.getProjectConfigurationMap());

        // After beanStop, requests through the connector throw HypervisorException again.
        connector.beanStop();
        System.out.println("Connector stopped.");
    }
}
