// Stand-in for the host's DTO of the same name: the endpoint properties of a connectivity test.
package com.ca.rp.plugins.dto.model;

import java.util.Map;

public class ConnectivityInput {

    private Map<String, String> endPointProperties;

    public Map<String, String> getEndPointProperties() {
        return endPointProperties;
    }

    public void setEndPointProperties(Map<String, String> endPointProperties) {
        this.endPointProperties = endPointProperties;
    }
}
