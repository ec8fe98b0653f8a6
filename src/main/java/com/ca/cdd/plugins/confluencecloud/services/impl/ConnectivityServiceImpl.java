/*
 * Tests an endpoint in three steps: it checks that the URL, USERNAME and PERSONAL_ACCESS_TOKEN
 * properties are present, builds request parameters from them, and issues one GET for spaces with
 * limit 1. Failures along this path are caught and returned as an unsuccessful result carrying the
 * exception message, not thrown.
 */
package com.ca.cdd.plugins.confluencecloud.services.impl;

import com.ca.cdd.plugins.confluencecloud.services.ConnectivityService;
import com.ca.cdd.plugins.confluencecloud.utils.Utils;
import com.ca.cdd.plugins.confluencecloud.utils.ValidatorUtils;
import com.ca.cdd.plugins.shared.common.PluginEndpointApiParameters;
import com.ca.cdd.plugins.shared.utils.HttpUtils;
import com.ca.cdd.plugins.shared.utils.UrlUtils;
import com.ca.rp.plugins.dto.model.ConnectivityInput;
import com.ca.rp.plugins.dto.model.ConnectivityResult;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.ca.cdd.plugins.confluencecloud.utils.Constants.BASE_PATH;
import static com.ca.cdd.plugins.confluencecloud.utils.Constants.PERSONAL_ACCESS_TOKEN;
import static com.ca.cdd.plugins.confluencecloud.utils.Constants.URL;
import static com.ca.cdd.plugins.confluencecloud.utils.Constants.USERNAME;

public class ConnectivityServiceImpl implements ConnectivityService {

    private static final Logger logger = LoggerFactory.getLogger(ConnectivityServiceImpl.class);

    @Override
    public ConnectivityResult testConnectivity(final ConnectivityInput connectivityInput) {
        logger.info("start connectivity test");

        final Map<String, String> endPointProperties = connectivityInput.getEndPointProperties();
        try {
            // The check runs first, so a missing property is reported without any network call.
            ValidatorUtils.validateMandatoryParameters(endPointProperties, URL, USERNAME, PERSONAL_ACCESS_TOKEN);
            final PluginEndpointApiParameters apiParameters = Utils.getEndpointParameters(endPointProperties);
            // Reaching the success result only means the GET returned without throwing; the
            // response body is not inspected.
            validateEndpointCredentials(apiParameters);
            return new ConnectivityResult(true, "Success");
        } catch (Throwable e) {
            logger.error("Connectivity test failed due to ='{}'", e.getMessage(), e);
            return new ConnectivityResult(false, e.getMessage());
        }
    }

    private void validateEndpointCredentials(final PluginEndpointApiParameters apiParameters) throws Throwable {
        final Map<String, String> queryParams = new HashMap<>();
        // The GET only needs to succeed, so the result size is capped at one.
        queryParams.put("limit", "1");
        final URI uri = UrlUtils.buildUri(apiParameters.getUrl(),
                BASE_PATH,
                "spaces",
                queryParams);
        // executeGet takes its address from the parameters object, not as an argument, so the
        // target URL must be set before the call.
        apiParameters.setTargetUrl(uri.toASCIIString());

        final Map<String, String> headers = Utils.getHeaders(apiParameters);

        logger.debug("Getting spaces to test connection using API: [{}].", apiParameters.getTargetUrl());
        HttpUtils.executeGet(apiParameters, headers);

        logger.info("Connectivity test is successful.");
    }
}
