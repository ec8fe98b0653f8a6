// Stand-in for the shared plug-in library's class of the same name: sends real requests with
// Apache HttpClient to the parameters' target URL, through their proxy when useProxy is "true".
package com.ca.cdd.plugins.shared.utils;

import com.ca.cdd.plugins.shared.common.PluginEndpointApiParameters;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class HttpUtils {

    public static String getEncodedCredentials(String username, String password) {
        return Base64.getEncoder().encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    public static JSONObject executeGet(PluginEndpointApiParameters apiParameters, Map<String, String> headers)
            throws IOException, ParseException {
        CloseableHttpResponse response = execute(apiParameters, headers, new HttpGet(apiParameters.getTargetUrl()));
        return (JSONObject) new JSONParser().parse(EntityUtils.toString(response.getEntity()));
    }

    public static CloseableHttpResponse executePut(PluginEndpointApiParameters apiParameters,
            Map<String, String> headers, String body) throws IOException {
        return execute(apiParameters, headers, withBody(new HttpPut(apiParameters.getTargetUrl()), body));
    }

    public static CloseableHttpResponse executePost(PluginEndpointApiParameters apiParameters,
            Map<String, String> headers, String body) throws IOException {
        return execute(apiParameters, headers, withBody(new HttpPost(apiParameters.getTargetUrl()), body));
    }

    private static HttpRequestBase withBody(HttpEntityEnclosingRequestBase request, String body) {
        request.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
        return request;
    }

    /**
     * Reads the whole answer into the returned response before the client closes; any status
     * outside 2xx throws.
     */
    private static CloseableHttpResponse execute(PluginEndpointApiParameters apiParameters, Map<String, String> headers,
            HttpRequestBase request) throws IOException {
        headers.forEach(request::setHeader);
        HttpClientBuilder builder = HttpClientBuilder.create();
        if ("true".equals(apiParameters.getUseProxy())) {
            HttpHost proxy = HttpHost.create(apiParameters.getProxyUrl());
            builder.setProxy(proxy);
            if (StringUtils.isNotEmpty(apiParameters.getProxyUsername())) {
                BasicCredentialsProvider credentials = new BasicCredentialsProvider();
                credentials.setCredentials(new AuthScope(proxy), new UsernamePasswordCredentials(
                        apiParameters.getProxyUsername(), apiParameters.getProxyPassword()));
                builder.setDefaultCredentialsProvider(credentials);
            }
        }
        try (CloseableHttpClient client = builder.build();
                CloseableHttpResponse response = client.execute(request)) {
            String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity());
            int status = response.getStatusLine().getStatusCode();
            if (status < 200 || status > 299) {
                throw new IOException(String.format("%s %s answered %d: %s",
                        request.getMethod(), request.getURI(), status, body));
            }
            response.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
            return response;
        }
    }
}
