package org.ow2.petals.launcher.api.service;

/**
 * A service endpoint known by the Petals server.
 */
public interface ServiceEndpoint {

}
