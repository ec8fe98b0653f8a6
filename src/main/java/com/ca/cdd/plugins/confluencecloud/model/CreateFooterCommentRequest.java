/*
 * Jackson-mapped bean holding a page ID and a PageBody for a footer-comment request. Unknown JSON
 * properties are skipped when reading, and null fields are left out when writing.
 */
package com.ca.cdd.plugins.confluencecloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties (ignoreUnknown = true)
@JsonInclude (JsonInclude.Include.NON_NULL)
public class CreateFooterCommentRequest {

    private String pageId;
    private PageBody body;

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
 
	public PageBody getBody() {
		return body;
	}

	public void setBody(PageBody body) {
		this.body = body;
	}

	@Override
	public String toString() {
		return "CreateFooterCommentRequest{pageId='" + pageId + '\'' + ", body=" + body +'}';
	}
    
}
