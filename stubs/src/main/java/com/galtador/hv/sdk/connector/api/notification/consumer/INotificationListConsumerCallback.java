/* Stand-in for the hypervisor SDK: only what the MWT library calls. */
package com.galtador.hv.sdk.connector.api.notification.consumer;

import com.galtador.hv.data_v1.notification.list.NotificationList;

import java.util.UUID;

/**
 * Receives the notification lists of subscriptions.
 */
public interface INotificationListConsumerCallback {

    /**
     * @param subscriptionId the subscription the list belongs to
     * @param notificationList the notifications
     */
    void onNotificationListReception(UUID subscriptionId, NotificationList notificationList);
}
