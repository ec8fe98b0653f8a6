/*
 * Unchecked exception that holds only a message, with no cause.
 */
package com.ca.cdd.plugins.confluencecloud.exceptions;

public class InvalidInputException extends RuntimeException {

    public InvalidInputException(final String message) {
        super(message);
    }

}
