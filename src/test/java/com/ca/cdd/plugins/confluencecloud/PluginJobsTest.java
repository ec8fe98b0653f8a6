package com.ca.cdd.plugins.confluencecloud;

import com.ca.cdd.plugins.confluencecloud.controllers.ConnectivityController;
import com.ca.cdd.plugins.confluencecloud.controllers.TaskController;
import com.ca.cdd.plugins.confluencecloud.exceptions.ConfluenceCloudException;
import com.ca.cdd.plugins.confluencecloud.model.Page;
import com.ca.cdd.plugins.confluencecloud.utils.Utils;
import com.ca.rp.plugins.dto.model.ConnectivityInput;
import com.ca.rp.plugins.dto.model.ConnectivityResult;
import com.ca.rp.plugins.dto.model.ExternalTaskInputs;
import com.ca.rp.plugins.dto.model.ExternalTaskResult;
import confluence.ConfluenceCloudStandIn;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Calls the controllers as the web application joins them, against the Confluence stand-in.
 */
class PluginJobsTest {

    private static ConfluenceCloudStandIn confluence;
    private final ConnectivityController connectivity = new ConnectivityController();
    private final TaskController tasks = new TaskController();

    @BeforeAll
    static void startConfluence() throws IOException {
        // Port 0 lets the server pick a free port, which properties() reads back through getPort;
        // the user and token here must match the defaults in properties().
        confluence = new ConfluenceCloudStandIn(0, "alice", "s3cret",
                Map.of("1001", "Release notes", "1002", "Runbook", "1003", "Home"));
    }

    @AfterAll
    static void stopConfluence() {
        confluence.stop();
    }

    /** The map with the given key-value pairs put into it. */
    private static Map<String, String> put(Map<String, String> map, String... pairs) {
        // Takes the varargs two at a time as key then value, so pairs must have an even length; a
        // later pair overwrites an earlier one or a default with the same key.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** The stand-in's endpoint properties, with the given key-value pairs put over them. */
    private static Map<String, String> properties(String... pairs) {
        // Map.of is immutable, so the defaults are copied into a HashMap before put; e.g.
        // properties("personalAccessToken", "wrong") keeps url and username and replaces only the
        // token.
        return put(new HashMap<>(Map.of("url", "http://localhost:" + confluence.getPort() + "/",
                "username", "alice", "personalAccessToken", "s3cret")), pairs);
    }

    private ConnectivityResult connect(String... pairs) {
        ConnectivityInput input = new ConnectivityInput();
        input.setEndPointProperties(properties(pairs));
        return connectivity.connectivityTest(input);
    }

    private static ExternalTaskInputs task(String... taskPairs) {
        ExternalTaskInputs inputs = new ExternalTaskInputs();
        inputs.setEndPointProperties(properties());
        inputs.setTaskProperties(put(new HashMap<>(), taskPairs));
        return inputs;
    }

    private static Object stored(String pageId, String object, String field) {
        return ((JSONObject) confluence.getPage(pageId).get(object)).get(field);
    }

    @Test
    void connectSucceedsWithTheUsersToken() {
        ConnectivityResult result = connect();
        assertTrue(result.isSuccess(), result.getMessage());
    }

    @Test
    void connectFailsOnWrongOrEmptyTokenAndGoesThroughTheProxy() throws IOException {
        ConnectivityResult wrongToken = connect("personalAccessToken", "wrong");
        assertFalse(wrongToken.isSuccess());
        assertTrue(wrongToken.getMessage().contains("401"), wrongToken.getMessage());

        assertEquals("personalAccessToken is empty", connect("personalAccessToken", "").getMessage());

        // Binding port 0 and closing the socket at once leaves a port that very likely has no
        // listener, so a connection to it is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ConnectivityResult proxied = connect("useProxy", "true", "proxyServerUrl", "http://localhost:" + closedPort);
        assertFalse(proxied.isSuccess());
        assertTrue(proxied.getMessage().contains(":" + closedPort), proxied.getMessage());
    }

    @Test
    void updatePageStoresTitleBodyAndNextVersion() {
        ExternalTaskResult result = tasks.updatePage("execute", task("pageId", "1001", "title", "Release notes 2.0",
                "pageBody", "<p>one</p>\r\n<p>two</p>\n", "versionComment", "Release 2.0"));

        assertEquals("finished", result.getState(), result.getLongDescription());
        assertEquals("Release notes 2.0", confluence.getPage("1001").get("title"));
        assertEquals("<p>one</p><p>two</p>", ((JSONObject) stored("1001", "body", "storage")).get("value"));
        assertEquals(2L, stored("1001", "version", "number"));
        assertEquals("Release 2.0", stored("1001", "version", "message"));
    }

    @Test
    void updatePageWithBlankTitleKeepsTheTitleAndSendsTheDefaultMessage() {
        ExternalTaskResult result = tasks.updatePage("execute", task("pageId", "1002", "title", " ", "pageBody", "x"));

        assertEquals("finished", result.getState(), result.getLongDescription());
        assertEquals("Runbook", confluence.getPage("1002").get("title"));
        // Only the prefix of the default version message is checked.
        assertTrue(((String) stored("1002", "version", "message")).startsWith("Updated by "));
    }

    @Test
    void updatePageFailures() {
        ExternalTaskResult unknownPage = tasks.updatePage("execute", task("pageId", "999", "pageBody", "x"));
        assertEquals("Failed", unknownPage.getDescription());
        assertTrue(unknownPage.getLongDescription().contains("get Page by ID: [999]"), unknownPage.getLongDescription());

        ExternalTaskResult noBody = tasks.updatePage("execute", task("pageId", "1003"));
        assertEquals("failed", noBody.getState());
        assertEquals("pageBody is empty", noBody.getLongDescription());

        // Called directly, without the server: a new Page has no version, and the request builder
        // rejects that with this message.
        ConfluenceCloudException noVersion = assertThrows(ConfluenceCloudException.class,
                () -> Utils.prepareUpdatePageRequestBody(Map.of("pageId", "1003", "pageBody", "x"), new Page()));
        assertEquals("Mandatory field Page Version not found", noVersion.getMessage());
    }

    @Test
    void createFooterCommentIsStoredUnderItsPage() {
        ExternalTaskResult result = tasks.createFooterComment("execute", task("pageId", "1003", "footerComment", "Deployed"));

        assertEquals("finished", result.getState(), result.getLongDescription());
        JSONObject body = (JSONObject) confluence.getComments("1003").get(0).get("body");
        assertEquals("Deployed", ((JSONObject) body.get("storage")).get("value"));
    }

    @Test
    void createFooterCommentOnAMissingPageFails() {
        ExternalTaskResult result = tasks.createFooterComment("execute", task("pageId", "999", "footerComment", "x"));

        assertEquals("Failed", result.getDescription());
        assertTrue(result.getLongDescription().contains("create a footer comment to Page ID: [999]"),
                result.getLongDescription());
    }

    @Test
    void stopAnswersStoppedFromEitherEndpoint() {
        // Stop returns stopped from both endpoints even with empty task properties, so it needs
        // neither a page id nor a body.
        assertEquals("stopped", tasks.updatePage("stop", task()).getState());
        assertEquals("stopped", tasks.createFooterComment("stop", task()).getState());
    }

    @Test
    void unknownOrMissingActionIsRefused() {
        // The unknown action pause and a null action both throw rather than return a result, and
        // the message names the action as given, null included.
        assertEquals("Invalid action pause",
                assertThrows(UnsupportedOperationException.class, () -> tasks.updatePage("pause", task())).getMessage());
        assertEquals("Invalid action null",
                assertThrows(UnsupportedOperationException.class, () -> tasks.createFooterComment(null, task())).getMessage());
    }
}
