/*
 * Unchecked exception that holds only a message, with no cause.
 */
package com.ca.cdd.plugins.confluencecloud.exceptions;

public class ConfluenceCloudException extends RuntimeException {

    public ConfluenceCloudException(final String message) {
        super(message);
    }

}
