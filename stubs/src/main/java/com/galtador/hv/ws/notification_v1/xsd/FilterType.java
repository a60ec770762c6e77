/* Stand-in for the hypervisor SDK: only what the MWT library calls. */
package com.galtador.hv.ws.notification_v1.xsd;

/**
 * What a subscription asks for.
 */
public class FilterType {
}
