package com.galtador.hypervisor.mwt.core.connector.operation;

import com.galtador.hv.data_v1.operation.AbstractOperationRequestType;

/**
 * A caller's operation type, as the SDK's operation helper builds it by class name. The last one
 * built is kept so that a test can read what was sent.
 */
public class TestOperationRequest extends AbstractOperationRequestType {

    static TestOperationRequest lastBuilt_;

    String entityID_;
    String operatorID_;
    String mode_;

    public TestOperationRequest() {
        lastBuilt_ = this;
    }

    public void setEntityID(String entityID) {
        entityID_ = entityID;
    }

    public void setOperatorID(String operatorID) {
        operatorID_ = operatorID;
    }

    public void setMode(String mode) {
        mode_ = mode;
    }
}
