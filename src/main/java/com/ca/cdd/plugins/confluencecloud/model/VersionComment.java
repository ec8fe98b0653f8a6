/*
 * A version's number and message as Jackson maps them; number is a primitive int, so NON_NULL
 * never drops it and an unset one is written as 0, while a null message is left out.
 */
package com.ca.cdd.plugins.confluencecloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A page version: its number and message.
 */
@JsonIgnoreProperties (ignoreUnknown = true)
@JsonInclude (JsonInclude.Include.NON_NULL)
public class VersionComment {

    private int number;
    private String message;

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "VersionComment{number=" + number + ", message='" + message + '\'' + '}';
	}

}
