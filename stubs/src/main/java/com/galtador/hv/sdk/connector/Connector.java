/*
 * Stand-in for the hypervisor SDK: an in-process connector that connects to nothing. It keeps the
 * plugins, subscriptions and callbacks it is given and logs what is sent; publish and respond play
 * the hypervisor's side.
 */
package com.galtador.hv.sdk.connector;

import com.galtador.hv.common.HypervisorConversionException;
import com.galtador.hv.common.HypervisorException;
import com.galtador.hv.common.configuration.api.IConfiguration;
import com.galtador.hv.common.operation.resolver.api.IOperationResponderResolver;
import com.galtador.hv.data.tools.helper.IDataHelper;
import com.galtador.hv.data.tools.helper.operation.IOperationHelper;
import com.galtador.hv.data_v1.entity.AbstractEntityStatusesType;
import com.galtador.hv.data_v1.histo.operation.HistorizeRequest;
import com.galtador.hv.data_v1.histo.operation.SearchRequest;
import com.galtador.hv.data_v1.notification.list.NotificationList;
import com.galtador.hv.data_v1.operation.AbstractOperationRequestType;
import com.galtador.hv.data_v1.operation.AbstractOperationResponseType;
import com.galtador.hv.sdk.connector.api.historization.requester.IHistorianSearchRequesterCallback;
import com.galtador.hv.sdk.connector.api.historization.requester.IHistorizeDataRequesterCallback;
import com.galtador.hv.sdk.connector.api.notification.consumer.INotificationListConsumerCallback;
import com.galtador.hv.sdk.connector.api.operation.requester.IOperationRequesterCallback;
import com.galtador.hv.subscriptionmanager.core.plugin.IPluginNB;
import com.galtador.hv.ws.notification_v1.xsd.FilterType;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.beanutils.BeanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * The connection to the hypervisor. Plugins are added before start; subscriptions and requests
 * need a started connector.
 */
public class Connector implements IConnectorTools {

    private static final Logger LOGGER = LoggerFactory.getLogger(Connector.class);

    private final List<Object> plugins_ = new ArrayList<>();
    private final Set<UUID> subscriptions_ = ConcurrentHashMap.newKeySet();
    private final IConfiguration systemConfiguration_ = new IConfiguration() { };
    private final IDataHelper dataHelper_ = new IDataHelper() { };
    private final IOperationHelper operationHelper_ = Connector::createOperationRequest;
    private volatile boolean started_;
    private INotificationListConsumerCallback notificationCallback_;
    private IOperationRequesterCallback operationCallback_;
    private IHistorianSearchRequesterCallback historianSearchCallback_;
    private IHistorizeDataRequesterCallback historizeDataCallback_;

    /**
     * @param configurationFile classpath resource holding the connector's XML configuration
     * @param configurationName name of the configuration, only logged here
     * @param option unused by the stand-in
     * @throws HypervisorException if the file is missing or not well-formed XML
     */
    public Connector(String configurationFile, String configurationName, boolean option) throws HypervisorException {
        URL url = Thread.currentThread().getContextClassLoader().getResource(configurationFile);
        if (url == null) {
            throw new HypervisorException("Connector configuration not found: " + configurationFile);
        }
        try (InputStream in = url.openStream()) {
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
        catch (IOException | ParserConfigurationException | SAXException e) {
            throw new HypervisorException("Cannot read connector configuration " + configurationFile, e);
        }
        LOGGER.info("Connector configuration [{}] read from [{}].", configurationName, configurationFile);
    }

    /**
     * @param plugin an operation plugin
     * @throws HypervisorException once the connector is started
     */
    public void addEntityPlugin(IOperationResponderResolver<? extends AbstractOperationRequestType> plugin)
            throws HypervisorException {
        keepPlugin(plugin);
    }

    /**
     * @param statusesClass the statuses the plugin serves
     * @param plugin a notification plugin
     * @throws HypervisorException once the connector is started
     */
    public void addEntityPlugin(Class<? extends AbstractEntityStatusesType> statusesClass, IPluginNB plugin)
            throws HypervisorException {
        keepPlugin(plugin);
    }

    private synchronized void keepPlugin(Object plugin) throws HypervisorException {
        if (started_) {
            throw new HypervisorException("Plugins are added before start: " + plugin.getClass().getName());
        }
        plugins_.add(plugin);
        LOGGER.info("Plugin added: [{}].", plugin.getClass().getName());
    }

    /**
     * @throws HypervisorException if already started
     */
    public synchronized void start() throws HypervisorException {
        if (started_) {
            throw new HypervisorException("Connector already started.");
        }
        started_ = true;
        LOGGER.info("Connector started with {} plugin(s).", plugins_.size());
    }

    /**
     * @throws HypervisorException unless started
     */
    public void startConfigurationSubscriptions() throws HypervisorException {
        checkStarted();
        LOGGER.info("Configuration subscriptions started.");
    }

    /**
     * Stops the connector and drops its subscriptions.
     */
    public synchronized void stop() {
        started_ = false;
        subscriptions_.clear();
        LOGGER.info("Connector stopped.");
    }

    /**
     * @param filter what the subscription asks for
     * @return the id of the new subscription
     * @throws HypervisorException unless started
     */
    public UUID startSubscription(FilterType filter) throws HypervisorException {
        checkStarted();
        UUID subscriptionId = UUID.randomUUID();
        subscriptions_.add(subscriptionId);
        return subscriptionId;
    }

    /**
     * @param subscriptionId an open subscription
     * @throws HypervisorException unless started, or if the subscription is not open
     */
    public void stopSubscription(UUID subscriptionId) throws HypervisorException {
        checkStarted();
        if (!subscriptions_.remove(subscriptionId)) {
            throw new HypervisorException("No open subscription " + subscriptionId);
        }
    }

    /**
     * @param callback receives the notification lists
     */
    public void setOnNotificationListCallback(INotificationListConsumerCallback callback) {
        notificationCallback_ = callback;
    }

    /**
     * @param callback receives the operation responses
     */
    public void setOnOperationResponseCallback(IOperationRequesterCallback callback) {
        operationCallback_ = callback;
    }

    /**
     * @param callback receives the historian search results
     */
    public void setOnHistorianSearchResponseCallback(IHistorianSearchRequesterCallback callback) {
        historianSearchCallback_ = callback;
    }

    /**
     * @param callback receives the historize results
     */
    public void setOnHistorizeDataResponseCallback(IHistorizeDataRequesterCallback callback) {
        historizeDataCallback_ = callback;
    }

    /**
     * @param request the operation
     * @throws HypervisorException unless started
     */
    public void requestOperation(AbstractOperationRequestType request) throws HypervisorException {
        send("operation", null, request, null);
    }

    /**
     * @param correlationId the id its response comes back with
     * @param request the operation
     * @throws HypervisorException unless started
     */
    public void requestOperation(UUID correlationId, AbstractOperationRequestType request) throws HypervisorException {
        send("operation", correlationId, request, null);
    }

    /**
     * @param correlationId the id its response comes back with
     * @param request what to historize
     * @throws HypervisorException unless started
     */
    public void requestHistorizeDataOperation(UUID correlationId, HistorizeRequest request) throws HypervisorException {
        send("historize request", correlationId, request, null);
    }

    /**
     * @param correlationId the id its response comes back with
     * @param request what to historize
     * @param target the historian service
     * @throws HypervisorException unless started
     */
    public void requestHistorizeDataOperation(UUID correlationId, HistorizeRequest request, String target)
            throws HypervisorException {
        send("historize request", correlationId, request, target);
    }

    /**
     * @param correlationId the id its response comes back with
     * @param request the search
     * @throws HypervisorException unless started
     */
    public void searchInHistorian(UUID correlationId, SearchRequest request) throws HypervisorException {
        send("historian search", correlationId, request, null);
    }

    /**
     * @param correlationId the id its response comes back with
     * @param request the search
     * @param target the historian service
     * @throws HypervisorException unless started
     */
    public void searchInHistorian(UUID correlationId, SearchRequest request, String target) throws HypervisorException {
        send("historian search", correlationId, request, target);
    }

    private void send(String kind, UUID correlationId, Object request, String target) throws HypervisorException {
        checkStarted();
        LOGGER.info("Sent {} [{}], correlation id=[{}], target=[{}].", kind, request.getClass().getName(), correlationId,
                target);
    }

    private void checkStarted() throws HypervisorException {
        if (!started_) {
            throw new HypervisorException("Connector not started.");
        }
    }

    /**
     * Host side: the hypervisor sends a notification list to every open subscription.
     *
     * @param notificationList the notifications
     */
    public void publish(NotificationList notificationList) {
        for (UUID subscriptionId : subscriptions_) {
            notificationCallback_.onNotificationListReception(subscriptionId, notificationList);
        }
    }

    /**
     * Host side: the hypervisor answers an operation.
     *
     * @param correlationId the id the request was sent with
     * @param response the response
     */
    public void respond(UUID correlationId, AbstractOperationResponseType response) {
        operationCallback_.onOperationResponseReception(correlationId, response);
    }

    @Override
    public IConfiguration getSystemConfiguration() {
        return systemConfiguration_;
    }

    @Override
    public IDataHelper getDataHelper() {
        return dataHelper_;
    }

    @Override
    public IOperationHelper getOperationHelper() {
        return operationHelper_;
    }

    /**
     * Builds the named request class and sets each parameter on its bean property of that name.
     */
    private static AbstractOperationRequestType createOperationRequest(String javaClassName, Map<String, String> parameters)
            throws HypervisorConversionException {
        try {
            AbstractOperationRequestType request = Class
                    .forName(javaClassName, true, Thread.currentThread().getContextClassLoader())
                    .asSubclass(AbstractOperationRequestType.class).getDeclaredConstructor().newInstance();
            BeanUtils.populate(request, parameters);
            return request;
        }
        catch (ReflectiveOperationException | RuntimeException e) {
            throw new HypervisorConversionException("Cannot create operation request " + javaClassName, e);
        }
    }
}
