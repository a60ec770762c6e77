/* Stand-in for the hypervisor SDK: only what the MWT library calls. */
package com.galtador.hv.data_v1.notification.list;

/**
 * A list of notifications sent to a subscription.
 */
public class NotificationList {
}
