/* Stand-in for the hypervisor SDK: only what the MWT library calls. */
package com.galtador.hv.subscriptionmanager.core.plugin;

/**
 * A notification plugin.
 */
public interface IPluginNB {
}
