/*
 * Stand-in for the Petals topology class, generated from the Petals topology schema in another
 * artifact. It lets the launcher API compile; the Petals server hands in the real topology.
 */
package org.ow2.petals.topology.generated;

public class Topology {
}
