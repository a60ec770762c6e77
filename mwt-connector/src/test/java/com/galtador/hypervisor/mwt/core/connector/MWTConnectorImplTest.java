/*
 * Tests MWTConnectorImpl's life cycle against the SDK connector. Requests throw
 * HypervisorException before beanStart and after beanStop, and a missing configuration file fails
 * construction. Plugins are added before start and refused after it. Slf4j-simple output on
 * System.err is captured by logOf, so the log lines the connector writes become the evidence for
 * plugin registration and for each request form it sends.
 */
package com.galtador.hypervisor.mwt.core.connector;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galtador.hv.common.HypervisorException;
import com.galtador.hv.common.HypervisorInitializationError;
import com.galtador.hv.common.operation.resolver.api.IOperationResponderResolver;
import com.galtador.hv.data_v1.entity.AbstractEntityStatusesType;
import com.galtador.hv.data_v1.histo.operation.HistorizeRequest;
import com.galtador.hv.data_v1.histo.operation.SearchRequest;
import com.galtador.hv.data_v1.operation.AbstractOperationRequestType;
import com.galtador.hv.subscriptionmanager.core.plugin.IPluginNB;
import com.galtador.hypervisor.mwt.core.connector.operation.TestOperationRequest;
import com.galtador.hypervisor.mwt.core.connector.plugin.PluginProvider;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class MWTConnectorImplTest {

    /**
     * A statuses type used only as the notification plugin's map key.
     */
    static class BreakerStatuses extends AbstractEntityStatusesType {
    }

    /**
     * Two operation plugins of different anonymous classes, so each gets its own log line.
     */
    private final IOperationResponderResolver<TestOperationRequest> operationPlugin_ = new IOperationResponderResolver<TestOperationRequest>() { };
    private final IOperationResponderResolver<TestOperationRequest> otherOperationPlugin_ = new IOperationResponderResolver<TestOperationRequest>() { };
    private final IPluginNB notificationPlugin_ = new IPluginNB() { };

    /**
     * Passes the list and map through unchanged, null included, to test how the connector handles
     * them.
     */
    private static PluginProvider provider(List<IOperationResponderResolver<? extends AbstractOperationRequestType>> operationPlugins,
            Map<Class<? extends AbstractEntityStatusesType>, IPluginNB> notificationPlugins) {
        return new PluginProvider() {
            @Override
            public List<IOperationResponderResolver<? extends AbstractOperationRequestType>> getOperationPlugin() {
                return operationPlugins;
            }

            @Override
            public Map<Class<? extends AbstractEntityStatusesType>, IPluginNB> getNotificationPlugin() {
                return notificationPlugins;
            }
        };
    }

    /** What the loggers (slf4j-simple, on System.err) print while the action runs. */
    private static String logOf(Executable action) throws Throwable {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush makes each log line land in the buffer before it is read.
        System.setErr(new PrintStream(log, true));
        try {
            action.execute();
        } finally {
            // Restored in finally so a failing action can't leave System.err redirected for later
            // tests.
            System.setErr(err);
        }
        return log.toString();
    }

    @Test
    void startsAndStopsTheSdkConnector() throws Exception {
        MWTConnectorImpl connector = new MWTConnectorImpl();
        // Before beanStart a request is refused.
        assertThrows(HypervisorException.class, () -> connector.requestOperation(new TestOperationRequest()));
        connector.beanStart();
        connector.requestOperation(new TestOperationRequest());
        connector.beanStop();
        // After beanStop it is refused again.
        assertThrows(HypervisorException.class, () -> connector.requestOperation(new TestOperationRequest()));
    }

    @Test
    void missingConfigurationFileEndsInInitializationError() {
        Thread thread = Thread.currentThread();
        ClassLoader original = thread.getContextClassLoader();
        // Hides only the connector's configuration file from the context class loader; all other
        // resources resolve normally.
        thread.setContextClassLoader(new ClassLoader(original) {
            @Override
            public URL getResource(String name) {
                return "mwt-connector-configuration.xml".equals(name) ? null : super.getResource(name);
            }
        });
        try {
            // The file is read in the constructor, so construction itself fails.
            assertThrows(HypervisorInitializationError.class, MWTConnectorImpl::new);
        } finally {
            // Restored in finally so later tests see the real file.
            thread.setContextClassLoader(original);
        }
    }

    @Test
    void everyPluginReachesTheSdkConnectorBeforeStart() throws Throwable {
        MWTConnectorImpl connector = new MWTConnectorImpl();
        String log = logOf(() -> connector.setPluginProvider(
                provider(List.of(operationPlugin_, otherOperationPlugin_), Map.of(BreakerStatuses.class, notificationPlugin_))));
        for (Object plugin : List.of(operationPlugin_, otherOperationPlugin_, notificationPlugin_)) {
            // Each plugin is logged under its own class name, two operation plugins and one
            // notification plugin.
            assertTrue(log.contains("Plugin added: [" + plugin.getClass().getName() + "]"), log);
        }
        assertFalse(log.contains("ERROR"), log);
    }

    @Test
    void pluginsRefusedAfterStartAreLoggedAndSkipped() throws Throwable {
        MWTConnectorImpl connector = new MWTConnectorImpl();
        // Starting first makes the SDK connector refuse every plugin.
        connector.beanStart();
        String log = logOf(() -> connector.setPluginProvider(
                provider(List.of(operationPlugin_, otherOperationPlugin_), Map.of(BreakerStatuses.class, notificationPlugin_))));
        // Each refusal is logged on its own line, so one failure doesn't stop the rest from being
        // tried.
        assertTrue(log.contains("Error while adding operation plugin: [" + operationPlugin_.getClass().getName() + "]"), log);
        assertTrue(log.contains("Error while adding operation plugin: [" + otherOperationPlugin_.getClass().getName() + "]"), log);
        assertTrue(log.contains("Error while adding notification plugin: [" + notificationPlugin_.getClass().getName() + "]"), log);
    }

    @Test
    void nullPluginListOrMapIsSkipped() throws Throwable {
        MWTConnectorImpl connector = new MWTConnectorImpl();
        String log = logOf(() -> {
            // A null list or map is skipped, and the other kind of plugin is still added.
            connector.setPluginProvider(provider(null, Map.of(BreakerStatuses.class, notificationPlugin_)));
            connector.setPluginProvider(provider(List.of(operationPlugin_), null));
        });
        assertTrue(log.contains("Plugin added: [" + notificationPlugin_.getClass().getName() + "]"), log);
        assertTrue(log.contains("Plugin added: [" + operationPlugin_.getClass().getName() + "]"), log);
    }

    @Test
    void directRequestsAndHistorianReachTheSdkConnector() throws Throwable {
        MWTConnectorImpl connector = new MWTConnectorImpl();
        UUID id = UUID.randomUUID();
        // The six request forms, each with and without an explicit correlation id or target.
        List<Executable> requests = List.of(
                () -> connector.requestOperation(new TestOperationRequest()),
                () -> connector.requestOperation(id, new TestOperationRequest()),
                () -> connector.requestHistorizeDataOperation(id, new HistorizeRequest()),
                () -> connector.requestHistorizeDataOperation(id, new HistorizeRequest(), "histo-1"),
                () -> connector.searchInHistorian(id, new SearchRequest()),
                () -> connector.searchInHistorian(id, new SearchRequest(), "histo-2"));
        // None of them may reach the SDK connector before start.
        for (Executable request : requests) {
            assertThrows(HypervisorException.class, request);
        }

        connector.beanStart();
        String log = logOf(() -> {
            for (Executable request : requests) {
                assertDoesNotThrow(request);
            }
        });
        // Common prefixes of the "Sent" log lines; an omitted correlation id or target shows as
        // [null].
        String operation = "operation [" + TestOperationRequest.class.getName() + "], correlation id=[";
        String historize = "historize request [" + HistorizeRequest.class.getName() + "], correlation id=[" + id + "], target=[";
        String search = "historian search [" + SearchRequest.class.getName() + "], correlation id=[" + id + "], target=[";
        // Example: requestOperation without an id must log "operation [...], correlation
        // id=[null]".
        for (String sent : List.of(operation + "null]", operation + id + "]", historize + "null]", historize + "histo-1]",
                search + "null]", search + "histo-2]")) {
            assertTrue(log.contains("Sent " + sent), log);
        }
    }
}
