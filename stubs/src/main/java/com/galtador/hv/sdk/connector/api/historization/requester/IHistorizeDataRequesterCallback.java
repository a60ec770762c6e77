/* Stand-in for the hypervisor SDK: only what the MWT library calls. */
package com.galtador.hv.sdk.connector.api.historization.requester;

/**
 * Receives historize results.
 */
public interface IHistorizeDataRequesterCallback {
}
