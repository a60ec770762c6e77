/* Stand-in for the hypervisor SDK: only what the MWT library calls. */
package com.galtador.hv.data.tools.helper;

/**
 * Helpers on SDK data.
 */
public interface IDataHelper {
}
