/* Stand-in for the hypervisor SDK: only what the MWT library calls. */
package com.galtador.hv.data_v1.operation;

/**
 * Base of operation requests.
 */
public abstract class AbstractOperationRequestType {

    private String id;
    private long timestamp;

    /**
     * @return the request id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the request id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return when the request was made, in ms
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @param timestamp when the request was made, in ms
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
