package com.ca.cdd.plugins.confluencecloud.utils;

/**
 * Keys of the endpoint and task property maps, and the API base path; the services and Utils read
 * values by these names.
 */
public class Constants {

    // properties received from Endpoint Form
    public static final String URL = "url";
    public static final String USERNAME = "username";
    /**
     * This token is stored as the password and sent in the Basic Authorization header.
     */
    public static final String PERSONAL_ACCESS_TOKEN = "personalAccessToken";
    public static final String USE_PROXY = "useProxy";
    public static final String PROXY_URL = "proxyServerUrl";
    public static final String PROXY_USERNAME = "proxyServerUsername";
    public static final String PROXY_PASSWORD = "proxyServerPassword";

    // common
    public static final String BASE_PATH = "/wiki/api/v2";

    // properties received from Plugin Task Form - Update Page
    public static final String PAGE_ID = "pageId";
    /**
     * If the value under this key is blank, the page keeps its current title.
     */
    public static final String PAGE_TITLE = "title";
    public static final String PAGE_BODY = "pageBody";
    public static final String VERSION_COMMENT = "versionComment";
    // properties received from Plugin Task Form - Add Footer Comment
    public static final String FOOTER_COMMENT = "footerComment";
}
