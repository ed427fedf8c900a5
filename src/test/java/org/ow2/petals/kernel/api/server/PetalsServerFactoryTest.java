/*
 * Tests how PetalsServerFactory.getInstance chooses a PetalsServer implementation: by a class name
 * in a system property, or by a service descriptor found through the thread's context class
 * loader. Several tests install a context class loader that reroutes the PetalsServer descriptor
 * lookup to a test resource folder, so each case sees a different descriptor: valid, duplicated or
 * naming an absent class. The tests expect the factory to keep the instance between calls. So each
 * test calls close in a finally block and restores whatever loader or property it changed, which
 * keeps the tests independent of run order.
 */
package org.ow2.petals.kernel.api.server;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import junit.framework.Assert;

import org.junit.Test;
import org.ow2.petals.kernel.api.server.utest.PetalsServerUTest;
import org.ow2.petals.launcher.api.server.PetalsServer;
import org.ow2.petals.launcher.api.server.PetalsServerFactory;
import org.ow2.petals.launcher.api.server.exception.DuplicatedServiceException;
import org.ow2.petals.launcher.api.server.exception.MissingServiceException;
import org.ow2.petals.launcher.api.server.exception.PetalsServerException;
import org.ow2.petals.launcher.api.service.ServiceEndpoint;
import org.ow2.petals.topology.generated.Topology;

public class PetalsServerFactoryTest {
    
    /**
     * A PetalsServer whose lifecycle methods do nothing and whose query methods return null or
     * false.
     */
    public class PetalsServerDummy implements PetalsServer {
        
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
            return false;
        }
        
    }
    
    @Test
    public void testGetInstance_00() throws DuplicatedServiceException, MissingServiceException {
        
        // Kept so the finally block can put it back; otherwise later tests on the same thread
        // would still see the rerouting loader.
        final ClassLoader oldClassloader = Thread.currentThread().getContextClassLoader();
        
        // The original loader is the parent, so every lookup except the PetalsServer descriptor
        // resolves exactly as before.
        final ClassLoader classloader = new ClassLoader(oldClassloader) {
            @Override
            public Enumeration<URL> getResources(String name) throws IOException {
                // Only getResources is overridden, so only lookups that go through it, such as a
                // scan of META-INF/services, are rerouted to the services/utest folder.
                if (name.equals("META-INF/services/" + PetalsServer.class.getName())) {
                    return super.getResources("services/utest/" + PetalsServer.class.getName());
                } else {
                    return super.getResources(name);
                }
            }
        };
        Thread.currentThread().setContextClassLoader(classloader);
        
        try {
            final PetalsServer petalsServer = PetalsServerFactory.getInstance();
            
            // Passes only if the descriptor under services/utest resolves to PetalsServerUTest.
            Assert.assertTrue(petalsServer instanceof PetalsServerUTest);
        } finally {
            // Releases the instance held by the factory so the next test starts from a fresh
            // lookup.
            PetalsServerFactory.close();
            Thread.currentThread().setContextClassLoader(oldClassloader);
        }
    }
    
    @Test(expected = MissingServiceException.class)
    public void testGetInstance_01() throws DuplicatedServiceException, MissingServiceException {
        
        // With no property and the normal context class loader, the test expects the test class
        // path to offer no implementation.
        try {
            PetalsServerFactory.getInstance();
            
            // Reached only if getInstance returned normally; the resulting AssertionError does not
            // match the expected exception, so the test fails.
            Assert.fail("Exception " + MissingServiceException.class.getName() + " is not thrown !");
        } finally {
            PetalsServerFactory.close();
        }
    }
    
    @Test
    public void testGetInstance_02() throws DuplicatedServiceException, MissingServiceException {
        
        // Names the implementation class directly, without any descriptor.
        System.setProperty(PetalsServerFactory.PROPERTY_NAME, PetalsServerUTest.class.getName());
        
        try {
            final PetalsServer petalsServer = PetalsServerFactory.getInstance();
            
            Assert.assertTrue(petalsServer instanceof PetalsServerUTest);
        } finally {
            PetalsServerFactory.close();
            // Cleared so later tests fall back to the descriptor lookup.
            System.clearProperty(PetalsServerFactory.PROPERTY_NAME);
        }
    }
    
    @Test(expected = DuplicatedServiceException.class)
    public void testGetInstance_03() throws DuplicatedServiceException, MissingServiceException {

        final ClassLoader oldClassloader = Thread.currentThread().getContextClassLoader();
        
        final ClassLoader classloader = new ClassLoader(oldClassloader) {
            @Override
            public Enumeration<URL> getResources(String name) throws IOException {
                if (name.equals("META-INF/services/" + PetalsServer.class.getName())) {
                    // The descriptor under services/duplicated is expected to yield more than one
                    // implementation, which getInstance must reject.
                    return super.getResources("services/duplicated/" + PetalsServer.class.getName());
                } else {
                    return super.getResources(name);
                }
            }
        };
        Thread.currentThread().setContextClassLoader(classloader);
        
        try {
            PetalsServerFactory.getInstance();
            
            Assert.fail("Exception " + DuplicatedServiceException.class.getName() + " is not thrown !");
        } finally {
            PetalsServerFactory.close();
            Thread.currentThread().setContextClassLoader(oldClassloader);
        }
    }

    @Test
    public void testGetInstance_04() throws DuplicatedServiceException, MissingServiceException {

        // The property is set while the descriptor is duplicated; the test expects the property to
        // win, so no DuplicatedServiceException is raised.
        System.setProperty(PetalsServerFactory.PROPERTY_NAME, PetalsServerUTest.class.getName());
        
        final ClassLoader oldClassloader = Thread.currentThread().getContextClassLoader();
        final ClassLoader classloader = new ClassLoader(oldClassloader) {
            @Override
            public Enumeration<URL> getResources(String name) throws IOException {
                if (name.equals("META-INF/services/" + PetalsServer.class.getName())) {
                    return super.getResources("services/duplicated/" + PetalsServer.class.getName());
                } else {
                    return super.getResources(name);
                }
            }
        };
        Thread.currentThread().setContextClassLoader(classloader);
        
        try {
            final PetalsServer petalsServer = PetalsServerFactory.getInstance();
            
            Assert.assertTrue(petalsServer instanceof PetalsServerUTest);
        } finally {
            PetalsServerFactory.close();
            Thread.currentThread().setContextClassLoader(oldClassloader);
            // Cleared last, after the loader is restored, so that no later test inherits either
            // change.
            System.clearProperty(PetalsServerFactory.PROPERTY_NAME);
        }
    }
    
    @Test(expected = MissingServiceException.class)
    public void testGetInstance_05() throws DuplicatedServiceException, MissingServiceException {
        
        final ClassLoader oldClassloader = Thread.currentThread().getContextClassLoader();
        
        final ClassLoader classloader = new ClassLoader(oldClassloader) {
            @Override
            public Enumeration<URL> getResources(String name) throws IOException {
                if (name.equals("META-INF/services/" + PetalsServer.class.getName())) {
                    // This descriptor names a class that cannot be loaded; the test expects that
                    // to surface as MissingServiceException rather than as a class loading error.
                    return super.getResources("services/class-doesnot-exist/" + PetalsServer.class.getName());
                } else {
                    return super.getResources(name);
                }
            }
        };
        Thread.currentThread().setContextClassLoader(classloader);
        
        try {
            PetalsServerFactory.getInstance();
            
            Assert.fail("Exception " + MissingServiceException.class.getName() + " is not thrown !");
        } finally {
            PetalsServerFactory.close();
            Thread.currentThread().setContextClassLoader(oldClassloader);
        }
    }

    @Test(expected = MissingServiceException.class)
    public void testGetInstance_06() throws DuplicatedServiceException, MissingServiceException {
        
        // Names a class absent from the class path; as with a bad descriptor, a
        // MissingServiceException is expected.
        System.setProperty(PetalsServerFactory.PROPERTY_NAME, "org.ow2.petals.kernel.api.server.utest.DoesNotExist");
        
        try {
            PetalsServerFactory.getInstance();
            
            Assert.fail("Exception " + MissingServiceException.class.getName() + " is not thrown !");
        } finally {
            PetalsServerFactory.close();
            System.clearProperty(PetalsServerFactory.PROPERTY_NAME);
        }
    }
    
    @Test
    public void testGetInstance_07() throws DuplicatedServiceException, MissingServiceException {
        
        System.setProperty(PetalsServerFactory.PROPERTY_NAME, PetalsServerUTest.class.getName());
        
        try {
            final PetalsServer petalsServer = PetalsServerFactory.getInstance();
            // A second call without close in between must return the very same object.
            Assert.assertSame(petalsServer, PetalsServerFactory.getInstance());
            
            // After close, getInstance is expected to build a new instance rather than return the
            // old one.
            PetalsServerFactory.close();
            Assert.assertNotSame(petalsServer, PetalsServerFactory.getInstance());
        } finally {
            // Runs even though close was already called above, releasing the second instance
            // created at the assertNotSame call.
            PetalsServerFactory.close();
            System.clearProperty(PetalsServerFactory.PROPERTY_NAME);
        }
    }

}
