/*
 * Contract for testing an endpoint's connectivity from its input and reporting the outcome.
 */
package com.ca.cdd.plugins.confluencecloud.services;

import com.ca.rp.plugins.dto.model.ConnectivityInput;
import com.ca.rp.plugins.dto.model.ConnectivityResult;

public interface ConnectivityService {

    ConnectivityResult testConnectivity(ConnectivityInput connectivityInput);

}
