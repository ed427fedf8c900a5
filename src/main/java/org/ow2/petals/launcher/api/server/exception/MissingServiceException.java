package org.ow2.petals.launcher.api.server.exception;

/**
 * No implementation of <code>PetalsServer</code> can be found or created.
 */
public class MissingServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The cause is null when no implementation is declared at all.
     */
    public MissingServiceException(final String message, final Throwable cause) {
        super(message, cause);
    }

}
