/*
 * One page body as a representation name and its text, filled from or written to JSON by Jackson
 * through these accessors, with unknown incoming properties skipped and null fields left out when
 * written.
 */
package com.ca.cdd.plugins.confluencecloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A body in a given representation, such as storage.
 */
@JsonIgnoreProperties (ignoreUnknown = true)
@JsonInclude (JsonInclude.Include.NON_NULL)
public class PageBody {

    private String representation;
    private String value;

	public String getRepresentation() {
		return representation;
	}

	public void setRepresentation(String representation) {
		this.representation = representation;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "PageBody{representation='" + representation + '\'' + ", value='" + value + '\'' + '}';
	}

}
