/*
 * Receives a notification list in a single call; implement it to consume notifications.
 */
package com.galtador.hypervisor.mwt.core.connector.subscription;

import com.galtador.hv.data_v1.notification.list.NotificationList;

public interface NotificationHandler {
	public void onNotificationList(final NotificationList notificationList);
}
