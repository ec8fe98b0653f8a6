package com.ca.cdd.plugins.confluencecloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The fetched page; only its title and version are read, the other fields are ignored.
 */
@JsonIgnoreProperties (ignoreUnknown = true)
@JsonInclude (JsonInclude.Include.NON_NULL)
public class Page {

    private String title;
    private VersionComment version;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public VersionComment getVersion() {
		return version;
	}

	public void setVersion(VersionComment version) {
		this.version = version;
	}

	@Override
	public String toString() {
		return "Page{title='" + title + '\'' + ", version=" + version + '}';
	}

}
