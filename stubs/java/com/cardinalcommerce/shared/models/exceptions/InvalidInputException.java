/* Stand-in for Cardinal Mobile SDK's input error (part of the billing host's 3-D Secure module). */
package com.cardinalcommerce.shared.models.exceptions;

public class InvalidInputException extends RuntimeException {

    public InvalidInputException(String message, Throwable cause) {
        super(message, cause);
    }
}
