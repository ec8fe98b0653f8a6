/*
 * A Jackson bean holding the values of a page update; properties in read JSON that match no field
 * here are skipped rather than failing the mapping.
 */
package com.ca.cdd.plugins.confluencecloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Null fields are left out when writing, so a page body without a value is sent without one.
 */
@JsonIgnoreProperties (ignoreUnknown = true)
@JsonInclude (JsonInclude.Include.NON_NULL)
public class UpdatePageRequest {

    private String id;
    private String status;
    private String title;
    private PageBody body;
    // Of the same VersionComment type that Page holds, so a version read from a fetched page can
    // be set here directly.
    private VersionComment version;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public PageBody getBody() {
		return body;
	}

	public void setBody(PageBody body) {
		this.body = body;
	}

	public VersionComment getVersion() {
		return version;
	}

	public void setVersion(VersionComment version) {
		this.version = version;
	}

	@Override
	public String toString() {
		// Null fields show as the text null here, unlike in the written JSON, which leaves them
		// out.
		return "UpdatePageRequest{id='" + id + '\'' + ", status='" + status + '\'' + ", title='" + title + '\''
				+ ", body=" + body + ", version=" + version + '}';
	}

}
