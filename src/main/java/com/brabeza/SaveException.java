package com.brabeza;

/**
 * Thrown when a document can't be written.
 */
public class SaveException extends Exception {
    /**
     * The cause holds the IOException from writing the file.
     */
    public SaveException(String message, Throwable cause) {
        super(message, cause);
    }
}
