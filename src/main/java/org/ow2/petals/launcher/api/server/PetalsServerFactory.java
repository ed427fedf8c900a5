package org.ow2.petals.launcher.api.server;

import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

import org.ow2.petals.launcher.api.server.exception.DuplicatedServiceException;
import org.ow2.petals.launcher.api.server.exception.MissingServiceException;

/**
 * Finds the one implementation of {@link PetalsServer}, through the thread's context class loader: the class named by
 * the system property {@link #PROPERTY_NAME}, else the one declared in <code>META-INF/services/</code> under that name.
 */
public final class PetalsServerFactory {

    /**
     * Name of the system property naming the implementation, and of the service file declaring it.
     */
    public static final String PROPERTY_NAME = PetalsServer.class.getName();

    /**
     * Only read and written inside the synchronized getInstance and close, so the class lock
     * guards it.
     */
    private static PetalsServer instance;

    private PetalsServerFactory() {
    }

    /**
     * @return the implementation found, the same one until {@link #close()}
     */
    public static synchronized PetalsServer getInstance() throws DuplicatedServiceException, MissingServiceException {
        if (instance == null) {
            // This uses the context class loader rather than this class's own, so a caller can
            // swap it to choose where the class and service files come from.
            final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            // When the property is set, service files are never read, even if they declare several
            // implementations.
            final String className = System.getProperty(PROPERTY_NAME);
            instance = className == null ? loadDeclared(classLoader) : loadNamed(className, classLoader);
        }
        return instance;
    }

    /**
     * Forgets the implementation found, so that the next {@link #getInstance()} looks for it again.
     */
    public static synchronized void close() {
        instance = null;
    }

    private static PetalsServer loadNamed(final String className, final ClassLoader classLoader)
            throws MissingServiceException {
        try {
            // The class is initialized and needs a public no-argument constructor; asSubclass
            // turns a class that does not implement PetalsServer into a ClassCastException.
            return Class.forName(className, true, classLoader).asSubclass(PetalsServer.class).getConstructor()
                    .newInstance();
        } catch (final ReflectiveOperationException | ClassCastException | LinkageError e) {
            throw new MissingServiceException("Can't create the class named by " + PROPERTY_NAME + ": " + className, e);
        }
    }

    private static PetalsServer loadDeclared(final ClassLoader classLoader)
            throws DuplicatedServiceException, MissingServiceException {
        // ServiceLoader works lazily, so a bad declaration or a failing constructor shows up as
        // ServiceConfigurationError from hasNext or next, caught below.
        final Iterator<PetalsServer> servers = ServiceLoader.load(PetalsServer.class, classLoader).iterator();
        try {
            if (!servers.hasNext()) {
                throw new MissingServiceException("No implementation of " + PROPERTY_NAME + " is declared", null);
            }
            final PetalsServer server = servers.next();
            // A second declaration is rejected rather than one being picked.
            if (servers.hasNext()) {
                throw new DuplicatedServiceException("More than one implementation of " + PROPERTY_NAME + " is declared");
            }
            return server;
        } catch (final ServiceConfigurationError e) {
            throw new MissingServiceException("Can't create the declared implementation of " + PROPERTY_NAME, e);
        }
    }

}
