package com.iflytek.android.rtmp_transfer_service;

/**
 * Evaluation options sent as JSON (form field evaloptions) to the evaluation server when an
 * evaluation is begun; the keys are the server's (EngineVersion, Id, EvalType, UserFields).
 * UserFields holds the JSON text of an OnePam.
 */
public class JoinBean {
    private String EngineVersion;
    private String Id;
    private String EvalType;
    private String UserFields;

    public void setEngineVersion(String engineVersion) {
        EngineVersion = engineVersion;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setEvalType(String evalType) {
        EvalType = evalType;
    }

    public void setUserFields(String userFields) {
        UserFields = userFields;
    }
}
