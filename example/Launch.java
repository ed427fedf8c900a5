import org.ow2.petals.launcher.api.server.PetalsServer;
import org.ow2.petals.launcher.api.server.PetalsServerFactory;

/**
 * A launcher's few lines: get the Petals server from the factory, start it, and stop it.
 */
public class Launch {

    public static void main(final String[] args) throws Exception {
        try {
            final PetalsServer server = PetalsServerFactory.getInstance();
            server.start();
            System.out.println(server.getClass().getName() + " running: " + server.isRunning());
            server.stop();
        } finally {
            // Runs even when start or stop throws, so the cached instance is dropped and a later
            // getInstance looks it up again.
            PetalsServerFactory.close();
        }
    }

}
