/*
 * Unchecked exception that holds only a message, with no cause.
 */
package com.ca.cdd.plugins.confluencecloud.exceptions;

public class AuthenticationException extends RuntimeException {

    public AuthenticationException(final String message) {
        super(message);
    }

}
