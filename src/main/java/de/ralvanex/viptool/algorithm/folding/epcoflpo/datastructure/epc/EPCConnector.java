/*
 * Common supertype for the AND and XOR connector nodes; it adds nothing to EPCNode but the type.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc;

public abstract class EPCConnector extends EPCNode {

	public EPCConnector(final EPC epc) {
		super(epc);
	}

}
