/*
 * Tests SubscriptionConnectorImpl against the SDK connector's publish. Each startSubscription adds
 * one subscription, even for a handler already registered, and each published list reaches every
 * subscription's handler. stopSubscription removes every subscription of a handler. Stopping a
 * handler that never started, or receiving a list for an unknown subscription id, throws nothing.
 */
package com.galtador.hypervisor.mwt.core.connector.subscription;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galtador.hv.data_v1.notification.list.NotificationList;
import com.galtador.hv.sdk.connector.Connector;
import com.galtador.hv.ws.notification_v1.xsd.FilterType;
import com.galtador.hypervisor.mwt.core.connector.MWTConnectorImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class SubscriptionConnectorImplTest {

    @Test
    void notificationListsReachTheirHandlersUntilStopped() throws Exception {
        MWTConnectorImpl connector = new MWTConnectorImpl();
        connector.beanStart();
        Connector hypervisor = (Connector) connector.getTools();
        SubscriptionConnectorImpl subscriptions = new SubscriptionConnectorImpl(connector);
        List<NotificationList> first = new ArrayList<>();
        List<NotificationList> second = new ArrayList<>();
        NotificationHandler firstHandler = first::add;
        NotificationHandler secondHandler = second::add;
        subscriptions.startSubscription(new FilterType(), firstHandler);
        // Starting the same handler twice gives two subscriptions, so it receives each list twice.
        subscriptions.startSubscription(new FilterType(), firstHandler);
        subscriptions.startSubscription(new FilterType(), secondHandler);

        NotificationList list = new NotificationList();
        hypervisor.publish(list);
        // Example: one publish gives first two entries and second one.
        assertEquals(List.of(list, list), first);
        assertEquals(List.of(list), second);

        // Both of firstHandler's subscriptions go, so the next publish adds nothing to first.
        subscriptions.stopSubscription(firstHandler);
        hypervisor.publish(list);
        assertEquals(2, first.size());
        // second keeps receiving: one list per publish, two in all.
        assertEquals(2, second.size());
    }

    @Test
    void unknownHandlerOrSubscriptionIsOnlyLogged() throws Exception {
        MWTConnectorImpl connector = new MWTConnectorImpl();
        connector.beanStart();
        SubscriptionConnectorImpl subscriptions = new SubscriptionConnectorImpl(connector);
        List<NotificationList> received = new ArrayList<>();
        NotificationHandler handler = received::add;
        // Stopping a handler never started only logs.
        subscriptions.stopSubscription(handler);
        subscriptions.startSubscription(new FilterType(), handler);

        // An id matching no subscription delivers nothing and throws nothing.
        subscriptions.onNotificationListReception(UUID.randomUUID(), new NotificationList());
        assertEquals(0, received.size());
    }
}
