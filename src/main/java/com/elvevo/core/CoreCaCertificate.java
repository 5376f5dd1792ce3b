package com.elvevo.core;

/**
 * A revoked certification authority key: its RID followed by its two-character index.
 */
public class CoreCaCertificate {

    private final String rid;

    public CoreCaCertificate(String rid) {
        this.rid = rid;
    }

    public String getRid() {
        return rid;
    }
}
