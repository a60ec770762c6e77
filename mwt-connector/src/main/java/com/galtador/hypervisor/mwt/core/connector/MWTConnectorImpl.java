/*
 * Wraps one SDK Connector, built in the constructor from a fixed XML configuration file, and
 * exposes it through the MWTConnector interface. If the Connector cannot be built, construction
 * fails with an unchecked initialization error, so every later method can use connector_ directly.
 * Plugin registration and start/stop add logging and error handling. Every other method except
 * getTools forwards its arguments unchanged to the Connector method of the same name and lets its
 * HypervisorException propagate.
 */
package com.galtador.hypervisor.mwt.core.connector;

import com.galtador.hv.common.HypervisorError;
import com.galtador.hv.common.HypervisorException;
import com.galtador.hv.common.HypervisorInitializationError;
import com.galtador.hv.common.operation.resolver.api.IOperationResponderResolver;
import com.galtador.hv.data_v1.entity.AbstractEntityStatusesType;
import com.galtador.hv.data_v1.histo.operation.HistorizeRequest;
import com.galtador.hv.data_v1.histo.operation.SearchRequest;
import com.galtador.hv.data_v1.operation.AbstractOperationRequestType;
import com.galtador.hv.sdk.connector.Connector;
import com.galtador.hv.sdk.connector.IConnectorTools;
import com.galtador.hv.sdk.connector.api.historization.requester.IHistorianSearchRequesterCallback;
import com.galtador.hv.sdk.connector.api.historization.requester.IHistorizeDataRequesterCallback;
import com.galtador.hv.sdk.connector.api.notification.consumer.INotificationListConsumerCallback;
import com.galtador.hv.sdk.connector.api.operation.requester.IOperationRequesterCallback;
import com.galtador.hv.subscriptionmanager.core.plugin.IPluginNB;
import com.galtador.hv.ws.notification_v1.xsd.FilterType;
import com.galtador.hypervisor.mwt.core.connector.plugin.PluginProvider;

import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * This class manage the hv sdk connector. It allows to operate subscription and send operation / historize queries.
 * </p>
 */
public class MWTConnectorImpl implements MWTConnector {

    /** LOGGING **/
    private static final Logger LOGGER = LoggerFactory.getLogger(MWTConnectorImpl.class);

    /**
     * The single SDK connector, assigned only in the constructor and used by every method.
     */
    private Connector connector_;

    public MWTConnectorImpl() {
        LOGGER.info("Starting MWT connector...");
        try {
            connector_ = new Connector("mwt-connector-configuration.xml", "systemConfiguration", false);
        }
        catch (HypervisorException e) {
            // The checked failure is rethrown as an unchecked error with the cause attached, so no
            // instance exists without a connector.
            throw new HypervisorInitializationError("Error while starting MWT connector.", e);
        }
        LOGGER.info("MWT connector is started.");
    }

    @Override
    public void setPluginProvider(PluginProvider pluginProvider) {
        LOGGER.info("Adding plugin to MWT connector...");

        if (connector_ == null) {
            throw new HypervisorError("Error while starting MWT connector. Cannot add plugin, connector is null.");
        }

        // Add operation plugins
        if (pluginProvider.getOperationPlugin() != null) {
            // Each operation plugin is added on its own. A failure is logged with the plugin's
            // class name and the loop moves on, so one bad plugin neither blocks the rest nor
            // makes this method throw.
            for (IOperationResponderResolver<? extends AbstractOperationRequestType> plugin : pluginProvider.getOperationPlugin()) {
                try {
                    connector_.addEntityPlugin(plugin);
                }
                catch (HypervisorException e) {
                    LOGGER.error("Error while adding operation plugin: [" + plugin.getClass().getName() + "].", e);
                }
            }
        }

        // Add notification plugins
        if (pluginProvider.getNotificationPlugin() != null) {
            for (Map.Entry<Class<? extends AbstractEntityStatusesType>, IPluginNB> pluginDef : pluginProvider.getNotificationPlugin().entrySet()) {
                try {
                    // Each notification plugin is registered against the status type in its map
                    // key. Failures are logged per entry, as with operation plugins.
                    connector_.addEntityPlugin(pluginDef.getKey(), pluginDef.getValue());
                }
                catch (HypervisorException e) {
                    LOGGER.error("Error while adding notification plugin: [" + pluginDef.getValue().getClass().getName() + "].", e);
                }
            }
        }

        // Logged even when some plugins failed to register; only the error lines above show which
        // ones did.
        LOGGER.info("Plugin added.");
    }

    @Override
    public void beanStart() {
        try {
            // Configuration subscriptions are started only if start returned normally; if start
            // throws, the next line is skipped.
            connector_.start();
            connector_.startConfigurationSubscriptions();
        }
        catch (HypervisorException e) {
            // The failure is only logged, not rethrown, so callers of beanStart cannot tell from
            // this call that the connector did not start.
            LOGGER.error("Error while starting the connector.", e);
        }
    }

    @Override
    public void beanStop() {
        LOGGER.info("Stopping MWT connector...");
        // Connector.stop declares no checked HypervisorException, since this method has neither a
        // catch nor a throws clause.
        connector_.stop();
        LOGGER.info("MWT connector is stopped.");
    }

    @Override
    public UUID startSubscription(FilterType subscription) throws HypervisorException {
        // Returns the subscription id from the SDK, which is the value stopSubscription takes to
        // end that subscription.
        return connector_.startSubscription(subscription);
    }

    @Override
    public void stopSubscription(UUID subscriptionId) throws HypervisorException {
        connector_.stopSubscription(subscriptionId);
    }

    @Override
    public void setOnNotificationListCallback(INotificationListConsumerCallback callback) throws HypervisorException {
        connector_.setOnNotificationListCallback(callback);
    }

    @Override
    public void setOnOperationResponseCallback(IOperationRequesterCallback operationCallBack) throws HypervisorException {
        connector_.setOnOperationResponseCallback(operationCallBack);
    }

    @Override
    public void requestOperation(AbstractOperationRequestType request) throws HypervisorException {
        connector_.requestOperation(request);
    }

    @Override
    public void requestOperation(UUID correlationID, AbstractOperationRequestType request) throws HypervisorException {
        // Passes a caller-chosen correlation id with the request; the response callback receives a
        // correlation id, which lets callers match responses to requests. The overload above sends
        // none.
        connector_.requestOperation(correlationID, request);
    }

    @Override
    public void setOnHistorianSearchResponseCallback(IHistorianSearchRequesterCallback callback) throws HypervisorException {
        connector_.setOnHistorianSearchResponseCallback(callback);
    }

    @Override
    public void setOnHistorizeDataResponseCallback(IHistorizeDataRequesterCallback callback) throws HypervisorException {
        connector_.setOnHistorizeDataResponseCallback(callback);
    }

    @Override
    public void requestHistorizeDataOperation(UUID correlationID, HistorizeRequest request, String histoServiceId) throws HypervisorException {
        // Same as the two-argument overload below, plus an explicit histoServiceId forwarded as
        // given.
        connector_.requestHistorizeDataOperation(correlationID, request, histoServiceId);
    }

    @Override
    public void requestHistorizeDataOperation(UUID correlationID, HistorizeRequest request) throws HypervisorException {
        connector_.requestHistorizeDataOperation(correlationID, request);
    }

    @Override
    public void searchInHistorian(UUID correlationID, SearchRequest request) throws HypervisorException {
        connector_.searchInHistorian(correlationID, request);
    }

    @Override
    public void searchInHistorian(UUID correlationID, SearchRequest request, String histoServiceId) throws HypervisorException {
        connector_.searchInHistorian(correlationID, request, histoServiceId);
    }

    @Override
    public IConnectorTools getTools() {
        // Returns the connector itself, which the return type shows is an IConnectorTools; callers
        // get the live instance used by every other method here.
        return connector_;
    }
}
