/*
 * Declares what a launcher can ask of the Petals server: set it up from local properties, a
 * topology and a data root, start and stop it, and browse its JNDI, service endpoints, container
 * configuration and running state. Every call but isRunning may throw PetalsServerException.
 */
package org.ow2.petals.launcher.api.server;

import java.io.File;
import java.util.List;
import java.util.Properties;

import org.ow2.petals.launcher.api.server.exception.PetalsServerException;
import org.ow2.petals.launcher.api.service.ServiceEndpoint;
import org.ow2.petals.topology.generated.Topology;

/**
 * The Petals server, as a launcher drives it. Its implementation is found by {@link PetalsServerFactory}.
 */
public interface PetalsServer {

    void init(Properties serverLocalProperties, Topology topology, File dataRootPath) throws PetalsServerException;

    void start() throws PetalsServerException;

    void stop() throws PetalsServerException;

    String browseJNDI() throws PetalsServerException;

    List<ServiceEndpoint> getServiceEndpoints(boolean global) throws PetalsServerException;

    String getContainerConfiguration() throws PetalsServerException;

    boolean isRunning();

}
