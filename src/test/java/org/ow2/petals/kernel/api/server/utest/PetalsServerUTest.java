/*
 * A PetalsServer whose lifecycle methods do nothing and whose query methods return null or false.
 * The factory tests load it by name, through the system property or a service descriptor, and
 * check that getInstance hands back an instance of this class.
 */
package org.ow2.petals.kernel.api.server.utest;

import java.io.File;
import java.util.List;
import java.util.Properties;

import org.ow2.petals.launcher.api.server.PetalsServer;
import org.ow2.petals.launcher.api.server.exception.PetalsServerException;
import org.ow2.petals.launcher.api.service.ServiceEndpoint;
import org.ow2.petals.topology.generated.Topology;

/**
 * Utility class corresponding to a valid implementation of <code>PetalsServer</code> in order to be used for unit tests.
 */
public class PetalsServerUTest implements PetalsServer {

    @Override
    public void init(Properties serverLocalProperties, Topology topology, File dataRootPath) throws PetalsServerException {
    }

    @Override
    public void start() throws PetalsServerException {
    }

    @Override
    public void stop() throws PetalsServerException {
    }

    @Override
    public String browseJNDI() throws PetalsServerException {
        return null;
    }

    @Override
    public List<ServiceEndpoint> getServiceEndpoints(boolean global) throws PetalsServerException {
        return null;
    }

    @Override
    public String getContainerConfiguration() throws PetalsServerException {
        return null;
    }

    @Override
    public boolean isRunning() {
        // Always false, since start changes no state.
        return false;
    }

}
