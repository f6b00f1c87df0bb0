/*
 * Stand-in for the Cardinal Mobile SDK's exception of the same name (3-D Secure billing, a host
 * that cannot run here): thrown when a call gets an input it cannot take.
 */
package com.cardinalcommerce.shared.models.exceptions;

public class InvalidInputException extends RuntimeException {

    public InvalidInputException(String message, Throwable cause) {
        super(message, cause);
    }
}
