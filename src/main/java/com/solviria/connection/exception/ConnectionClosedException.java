/*
 * Checked exception for a closed connection; it carries only a message string.
 */
package com.solviria.connection.exception;

/**
 *
 * CLASS EXCEPTION
 *
 */
public class ConnectionClosedException extends Exception {
    public ConnectionClosedException(String message){
        super(message);
    }
}
