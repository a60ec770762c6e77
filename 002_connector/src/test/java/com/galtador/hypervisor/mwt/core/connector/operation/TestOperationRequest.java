package com.galtador.hypervisor.mwt.core.connector.operation;

import com.galtador.hv.data_v1.operation.AbstractOperationRequestType;

/**
 * A caller's operation type, as the SDK's operation helper builds it by class name. The last one
 * built is kept so that a test can read what was sent.
 */
public class TestOperationRequest extends AbstractOperationRequestType {

    static TestOperationRequest lastBuilt_;

    private String entityID_;
    private String operatorID_;
    private String mode_;

    public TestOperationRequest() {
        lastBuilt_ = this;
    }

    public String getEntityID() {
        return entityID_;
    }

    public void setEntityID(String entityID) {
        entityID_ = entityID;
    }

    public String getOperatorID() {
        return operatorID_;
    }

    public void setOperatorID(String operatorID) {
        operatorID_ = operatorID;
    }

    public String getMode() {
        return mode_;
    }

    public void setMode(String mode) {
        mode_ = mode;
    }
}
