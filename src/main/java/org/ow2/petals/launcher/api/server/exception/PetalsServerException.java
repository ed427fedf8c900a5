package org.ow2.petals.launcher.api.server.exception;

/**
 * Error of the Petals server.
 */
public class PetalsServerException extends Exception {

    /**
     * Only the default constructor exists, so it carries neither a message nor a cause.
     */
    private static final long serialVersionUID = 1L;

}
