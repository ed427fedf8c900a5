package org.ow2.petals.launcher.api.server.exception;

/**
 * More than one implementation of <code>PetalsServer</code> is declared.
 */
public class DuplicatedServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * This has no cause, because the duplicate is found by counting, not by a failure.
     */
    public DuplicatedServiceException(final String message) {
        super(message);
    }

}
