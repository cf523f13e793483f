package com.mobandme.ada.exceptions;

/**
 * Stand-in for the Ada ORM's error (the library is not served): a database failure.
 */
public class AdaFrameworkException extends Exception {

    public AdaFrameworkException(Throwable cause) {
        super(cause);
    }
}
