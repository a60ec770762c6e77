/* Stand-in for the hypervisor SDK: only what the MWT library calls. */
package com.galtador.hv.data_v1.histo.operation;

/**
 * A search in the historian.
 */
public class SearchRequest {
}
