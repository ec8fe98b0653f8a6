// Stand-in for the shared plug-in library's class of the same name: builds request URIs.
package com.ca.cdd.plugins.shared.utils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.utils.URIBuilder;

public class UrlUtils {

    public static URI buildUri(String url, String basePath, String path) throws URISyntaxException {
        return buildUri(url, basePath, path, null);
    }

    /**
     * url + basePath + "/" + path, without a double slash when url ends in one, and the query
     * parameters encoded.
     */
    public static URI buildUri(String url, String basePath, String path, Map<String, String> queryParams)
            throws URISyntaxException {
        URIBuilder builder = new URIBuilder(StringUtils.removeEnd(url, "/") + basePath + "/" + path);
        if (queryParams != null) {
            queryParams.forEach(builder::addParameter);
        }
        return builder.build();
    }
}
