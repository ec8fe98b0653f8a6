// Stand-in for the host's DTO of the same name: whether the connectivity test passed, and why.
package com.ca.rp.plugins.dto.model;

public class ConnectivityResult {

    private final boolean success;
    private final String message;

    public ConnectivityResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
