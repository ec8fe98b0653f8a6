/*
 * Turns task and endpoint property maps into what the Confluence calls need: JSON bodies for
 * updating a page and adding a footer comment, a PluginEndpointApiParameters object, and a Basic
 * Authorization header. Both body builders fill model objects, tag their content with the storage
 * representation, and serialize through objectToJSONString, so a serialization failure surfaces as
 * a ConfluenceCloudException. The update builder needs the page as currently fetched, since it
 * reuses the page's title when none is given and derives the next version number from it.
 * getHeaders reads the username and token that getEndpointParameters placed into the parameters
 * object.
 */
package com.ca.cdd.plugins.confluencecloud.utils;

import com.ca.cdd.plugins.confluencecloud.exceptions.ConfluenceCloudException;
import com.ca.cdd.plugins.confluencecloud.model.CreateFooterCommentRequest;
import com.ca.cdd.plugins.confluencecloud.model.Page;
import com.ca.cdd.plugins.confluencecloud.model.PageBody;
import com.ca.cdd.plugins.confluencecloud.model.UpdatePageRequest;
import com.ca.cdd.plugins.confluencecloud.model.VersionComment;
import com.ca.cdd.plugins.shared.common.PluginEndpointApiParameters;
import com.ca.cdd.plugins.shared.utils.HttpUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.ca.cdd.plugins.confluencecloud.utils.Constants.PAGE_BODY;
import static com.ca.cdd.plugins.confluencecloud.utils.Constants.PAGE_ID;
import static com.ca.cdd.plugins.confluencecloud.utils.Constants.PAGE_TITLE;
import static com.ca.cdd.plugins.confluencecloud.utils.Constants.PERSONAL_ACCESS_TOKEN;
import static com.ca.cdd.plugins.confluencecloud.utils.Constants.PROXY_PASSWORD;
import static com.ca.cdd.plugins.confluencecloud.utils.Constants.PROXY_URL;
import static com.ca.cdd.plugins.confluencecloud.utils.Constants.PROXY_USERNAME;
import static com.ca.cdd.plugins.confluencecloud.utils.Constants.URL;
import static com.ca.cdd.plugins.confluencecloud.utils.Constants.USERNAME;
import static com.ca.cdd.plugins.confluencecloud.utils.Constants.USE_PROXY;
import static com.ca.cdd.plugins.confluencecloud.utils.Constants.VERSION_COMMENT;

public class Utils {

    private static final Logger logger = LoggerFactory.getLogger(Utils.class);
    /**
     * Representation name sent with both kinds of body, page content and footer comments alike.
     */
    private static final String STORAGE = "storage";

    /**
     * Combines the task form values with the fetched page: the title falls back to the page's own
     * and the version is derived from the page, while the id, body and version comment come only
     * from the task properties.
     */
    public static String prepareUpdatePageRequestBody(Map<String, String> taskProperties, Page page) {
        UpdatePageRequest request = new UpdatePageRequest();

        String pageId = taskProperties.get(PAGE_ID);
        request.setId(pageId);

        request.setStatus("current");

        String pageTitle = taskProperties.get(PAGE_TITLE);
        if (StringUtils.isBlank(pageTitle)) {
            pageTitle = page.getTitle(); // title is optional, if not provided assign current title
        }
        request.setTitle(pageTitle);

        PageBody pageBody = new PageBody();
        pageBody.setRepresentation(STORAGE);
        // Only carriage returns and line feeds are stripped; spaces and tabs in the body are kept.
        String bodyContent = removeCRNL(taskProperties.get(PAGE_BODY)); // remove line breaks
        pageBody.setValue(bodyContent);
        request.setBody(pageBody);

        VersionComment versionComment = new VersionComment();
        // Checked only after the title and body are set, but still before any JSON is produced, so
        // a page without a version yields no request body.
        if (null == page.getVersion()) {
            throw new ConfluenceCloudException("Mandatory field Page Version not found");
        }
        int versionNumber = page.getVersion().getNumber(); // mandatory field
        // The request carries the next version, e.g. a page at version 4 is sent as version 5.
        versionNumber++;
        versionComment.setNumber(versionNumber);

        String versionMessage = taskProperties.get(VERSION_COMMENT); // version comment is optional
        if (StringUtils.isBlank(versionMessage)) {
            // default message when no version comment is provided
            versionMessage = "Updated by Continuous Delivery Director";
        }
        versionComment.setMessage(versionMessage);
        request.setVersion(versionComment);

        String requestBody = objectToJSONString(request);
        logger.debug("Update Page Request Body: {}.", requestBody);
        return requestBody;
    }

    /**
     * Builds a fresh ObjectMapper on each call; any exception from writing is rethrown as
     * ConfluenceCloudException whose message includes the object's toString and the cause's
     * message, without attaching the cause itself.
     */
    public static String objectToJSONString(Object obj) {
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            return objectMapper.writeValueAsString(obj);
        } catch (Exception e) {
            String errorMsg = String.format("An error occurred while trying to convert Object: [%s] to JSON String. Error is: [%s].", obj, e.getMessage());
            throw new ConfluenceCloudException(errorMsg);
        }
    }

    /**
     * Same body shape as the page update minus title, status and version; the comment text is sent
     * as given, line breaks included.
     */
    public static String prepareCreateFooterCommentRequestBody(String pageId, String commentText) {
        CreateFooterCommentRequest request = new CreateFooterCommentRequest();

        request.setPageId(pageId);

        PageBody pageBody = new PageBody();
        pageBody.setRepresentation(STORAGE);
        pageBody.setValue(commentText);
        request.setBody(pageBody);

        String requestBody = objectToJSONString(request);
        logger.debug("Create Footer Comment Request Body: {}.", requestBody);
        return requestBody;
    }

    /**
     * Null, empty or whitespace-only text is returned unchanged, so "\r\n" alone stays as is,
     * while "a\r\nb" becomes "ab".
     */
    public static String removeCRNL(String text) {
        if (StringUtils.isNotBlank(text)) {
            return text.replaceAll("[\\r\\n]", StringUtils.EMPTY);
        }
        return text;
    }

    /**
     * Copies the endpoint form values by their Constants keys; the personal access token is stored
     * as the password, which getHeaders later pairs with the username.
     */
    public static PluginEndpointApiParameters getEndpointParameters(Map<String, String> endPointProperties) {
        PluginEndpointApiParameters apiParameters = new PluginEndpointApiParameters();
        apiParameters.setUrl(endPointProperties.get(URL));
        apiParameters.setUsername(endPointProperties.get(USERNAME));
        apiParameters.setPassword(endPointProperties.get(PERSONAL_ACCESS_TOKEN));
        apiParameters.setUseProxy(endPointProperties.get(USE_PROXY));
        apiParameters.setProxyUrl(endPointProperties.get(PROXY_URL));
        apiParameters.setProxyUsername(endPointProperties.get(PROXY_USERNAME));
        apiParameters.setProxyPassword(endPointProperties.get(PROXY_PASSWORD));
        return apiParameters;
    }

    public static Map<String, String> getHeaders(PluginEndpointApiParameters apiParameters) {
        final Map<String, String> headers = new HashMap<>();
        // A single Authorization header using the Basic scheme; the credential encoding itself is
        // done by HttpUtils.
        headers.put("Authorization", "Basic " + HttpUtils.getEncodedCredentials(apiParameters.getUsername(), apiParameters.getPassword()));
        return headers;
    }
}
