/*
 * Carries out the page-update and footer-comment tasks against the endpoint's REST API and returns
 * each outcome as an ExternalTaskResult. An update first GETs the page by ID, then builds the body
 * from the task properties and the fetched Page, then PUTs it. A footer comment goes straight to a
 * POST. The private helpers share state through the target URL on PluginEndpointApiParameters, and
 * they wrap every failure in ConfluenceCloudException.
 */
package com.ca.cdd.plugins.confluencecloud.services.impl;

import com.ca.cdd.plugins.confluencecloud.exceptions.ConfluenceCloudException;
import com.ca.cdd.plugins.confluencecloud.model.Page;
import com.ca.cdd.plugins.confluencecloud.services.TaskService;
import com.ca.cdd.plugins.confluencecloud.utils.Utils;
import com.ca.cdd.plugins.confluencecloud.utils.ValidatorUtils;
import com.ca.cdd.plugins.shared.common.PluginEndpointApiParameters;
import com.ca.cdd.plugins.shared.utils.HttpUtils;
import com.ca.cdd.plugins.shared.utils.JsonUtils;
import com.ca.cdd.plugins.shared.utils.UrlUtils;
import com.ca.rp.plugins.dto.model.ExternalTaskInputs;
import com.ca.rp.plugins.dto.model.ExternalTaskResult;

import java.net.URI;
import java.util.Map;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.ca.cdd.plugins.confluencecloud.utils.Constants.BASE_PATH;
import static com.ca.cdd.plugins.confluencecloud.utils.Constants.FOOTER_COMMENT;
import static com.ca.cdd.plugins.confluencecloud.utils.Constants.PAGE_BODY;
import static com.ca.cdd.plugins.confluencecloud.utils.Constants.PAGE_ID;

public class TaskServiceImpl implements TaskService {

	private static final Logger logger = LoggerFactory.getLogger(TaskServiceImpl.class);

	@Override
	public ExternalTaskResult updatePage(ExternalTaskInputs taskInputs) {
		logger.info("Start update page");

		Map<String, String> endPointProperties = taskInputs.getEndPointProperties();
		// This runs outside the try block, so an exception while building the parameters reaches
		// the caller instead of becoming a failure result.
		final PluginEndpointApiParameters apiParameters = Utils.getEndpointParameters(endPointProperties);
		Map<String, String> taskProperties = taskInputs.getTaskProperties();

		try {
			// Both properties are checked before any HTTP call; whatever the check throws becomes
			// a failure result in one of the catch blocks below.
			ValidatorUtils.validateMandatoryParameters(taskProperties, PAGE_ID,
					PAGE_BODY);

			final String pageId = taskProperties.get(PAGE_ID);
			logger.info("Retrieve Page details for specified Page ID: [{}].", pageId);
			// The fetched Page feeds the request body built next, so an unreadable or missing page
			// stops the task before any PUT is sent.
			Page page = getPageById(apiParameters, taskProperties);

			final String requestBody = Utils.prepareUpdatePageRequestBody(taskProperties, page);
			updatePage(apiParameters, requestBody, pageId);

			return ExternalTaskResult.createResponseForFinished("Success",
					String.format("Page [%s] is updated.",
							taskProperties.get(PAGE_ID)));
		} catch (ConfluenceCloudException cce) {
			// Helper failures arrive here with the page ID and cause already in the message and
			// get the plain Failed label.
			logger.error(cce.getMessage());
			return ExternalTaskResult.createResponseForFailure("Failed",
					cce.getMessage());
		} catch (Throwable e) {
			// Any other exception type gets the unexpected-error label, and its message is still
			// passed through.
			logger.error(e.getMessage());
			return ExternalTaskResult.createResponseForFailure(
					"Failed - Unexpected Error", e.getMessage());
		}
	}

	private void updatePage(final PluginEndpointApiParameters apiParameters, String requestBody, String pageId) {
		try {
			final URI uri = UrlUtils.buildUri(apiParameters.getTargetUrl(), BASE_PATH,
					String.format("pages/%s", pageId));
			logger.debug("Updating Page using API: [{}].", uri);

			final Map<String, String> headers = Utils.getHeaders(apiParameters);

			// The PUT goes to the target URL set earlier by getPageById
			CloseableHttpResponse response = HttpUtils.executePut(apiParameters, headers, requestBody);
			// The catch below wraps this exception again, so for page 42 the final message reads
			// An error occurred while trying to update Page ID: [42]. Error is: [NULL response
			// found while trying to update Page ID: [42].].
			if (null == response) {
				throw new ConfluenceCloudException(
						String.format("NULL response found while trying to update Page ID: [%s].", pageId));
			}

			logger.debug("Page updated successfully: [{}].", response.getStatusLine());
			// The status line is logged but the body is not read; any non-null response counts as
			// success.
			response.close();
		} catch (Throwable e) {
			// Every failure in the update step leaves as a single ConfluenceCloudException naming
			// the page ID and the cause's message.
			String errorMsg = String.format("An error occurred while trying to update Page ID: [%s]. Error is: [%s].",
					pageId, e.getMessage());
			throw new ConfluenceCloudException(errorMsg);
		}
	}

	private Page getPageById(final PluginEndpointApiParameters apiParameters, final Map<String, String> taskProperties) {
		String pageId = taskProperties.get(PAGE_ID);
		try {
			// This starts from the base URL, not the target URL, and appends BASE_PATH and
			// pages/{pageId}.
			final URI uri = UrlUtils.buildUri(apiParameters.getUrl(), BASE_PATH,
					String.format("pages/%s", pageId));
			apiParameters.setTargetUrl(uri.toASCIIString());

			final Map<String, String> headers = Utils.getHeaders(apiParameters);
		
			logger.debug("Getting Page by ID using API: [{}].", apiParameters.getTargetUrl());
			final JSONObject response = HttpUtils.executeGet(apiParameters, headers);
			// If executeGet returns null, toJSONString throws a NullPointerException, which the
			// catch below wraps like any other failure.
			logger.debug("Page details returned: [{}].", response.toJSONString());

			// The "$" path maps the whole response object, from its root, onto a Page.
			return (Page) JsonUtils.objectFromJson(response, "$", null, Page.class);
			
		} catch (Throwable e) {
			String errorMsg = String.format("An error occurred while trying to get Page by ID: [%s]. Error is: [%s].",
					pageId, e.getMessage());
			throw new ConfluenceCloudException(errorMsg);
			
		}
	}

	@Override
	public ExternalTaskResult stop(ExternalTaskInputs taskInputs) {
		logger.info("start stopping task");

		// No remote call is made, and the stopped result is built from fixed values whatever the
		// inputs are.
		return ExternalTaskResult.createResponseForStopped(55.0f, "Task stopped", "some html with links etc...", null);
	}

	@Override
	public ExternalTaskResult createFooterComment(ExternalTaskInputs taskInputs) {
		logger.info("Start create footer comment to page");

		Map<String, String> endPointProperties = taskInputs.getEndPointProperties();
		// As in updatePage, this is built outside the try, so failures here are not turned into a
		// failure result.
		final PluginEndpointApiParameters apiParameters = Utils.getEndpointParameters(endPointProperties);
		Map<String, String> taskProperties = taskInputs.getTaskProperties();

		try {
			ValidatorUtils.validateMandatoryParameters(taskProperties, PAGE_ID,
					FOOTER_COMMENT);

			final String pageId = taskProperties.get(PAGE_ID);
			final String footerComment = Utils.removeCRNL (taskProperties.get(FOOTER_COMMENT));

			final String requestBody = Utils.prepareCreateFooterCommentRequestBody(pageId, footerComment);
			// Unlike updatePage, the page is not fetched first; the POST is the only request.
			createFooterComment(apiParameters, requestBody, pageId);

			return ExternalTaskResult.createResponseForFinished("Success",
					String.format("Footer comment to page [%s] is added.",
							taskProperties.get(PAGE_ID)));
		} catch (ConfluenceCloudException cce) {
			logger.error(cce.getMessage());
			return ExternalTaskResult.createResponseForFailure("Failed",
					cce.getMessage());
		} catch (Throwable e) {
			logger.error(e.getMessage());
			return ExternalTaskResult.createResponseForFailure(
					"Failed - Unexpected Error", e.getMessage());
		}
	}

	private void createFooterComment(final PluginEndpointApiParameters apiParameters, String requestBody,
			String pageId) {
		try {
			// The base URL and the footer-comments collection path form the address; the page ID
			// goes to the body builder, not into the path.
			final URI uri = UrlUtils.buildUri(apiParameters.getUrl(), BASE_PATH,
					"footer-comments");
			apiParameters.setTargetUrl(uri.toASCIIString());
			logger.debug("Creating footer comment using API: [{}].", uri);

			final Map<String, String> headers = Utils.getHeaders(apiParameters);
		
			CloseableHttpResponse response = HttpUtils.executePost(apiParameters, headers, requestBody);
			if (null == response) {
				throw new ConfluenceCloudException(String
						.format("NULL response found while trying to create footer comment to Page ID: [%s].", pageId));
			}
			logger.debug("Footer comment created successfully: [{}].", response.getStatusLine());
			response.close();
		} catch (Throwable e) {
			// As in the update helper, the null-response exception and any HTTP failure are
			// wrapped again with the page ID in the message.
			String errorMsg = String.format("An error occurred while trying to create a footer comment to Page ID: [%s]. Error is: [%s].", pageId,
					e.getMessage());
			throw new ConfluenceCloudException(errorMsg);
		}
	}
}
