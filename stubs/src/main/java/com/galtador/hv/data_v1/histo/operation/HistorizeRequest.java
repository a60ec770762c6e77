/* Stand-in for the hypervisor SDK: only what the MWT library calls. */
package com.galtador.hv.data_v1.histo.operation;

/**
 * A request to historize data.
 */
public class HistorizeRequest {
}
