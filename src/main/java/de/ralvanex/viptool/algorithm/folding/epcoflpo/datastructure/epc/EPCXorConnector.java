/*
 * Exclusive-choice node. It is enabled as soon as any incoming edge is marked. Firing moves the
 * pooled sources of all marked incoming edges onto one outgoing edge: the only one, or the one
 * ending at choice when there are several.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc;

import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EPCXorConnector extends EPCConnector {
	private static final Logger LOG = LoggerFactory.getLogger(EPCXorConnector.class);

	public EPCXorConnector(final EPC epc) {
		super(epc);
	}

	@Override
	public boolean canFire() {
		for (EPCEdge e : getPreset()) {
			if (e.isMarked()) {
				return true;
			}
		}
		return false;

	}

	@Override
	public void fire(final EPCNode choice) throws Exception {
		EPCEdge choosenEdge = null;
		// A null or unmatched choice leaves choosenEdge null, as does an empty postset. Each case
		// ends in the error branch below without changing any mark.
		if (getPostset().size() > 1) {
			if (choice == null) {
				LOG.error(this + ": Choice can not be null if XOR have more outgoing options!");
				try {
					throw new Exception(this + ": Choice can not be null if XOR have more outgoing options!");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			for (EPCEdge outEdge : getPostset()) {
				if (outEdge.getEnd().equals(choice)) {
					choosenEdge = outEdge;
				}
			}

		} else if (getPostset().size() == 1) {
			choosenEdge = getPostset().firstElement();
		} else {
			LOG.warn("The postset of " + this + " is empty!");
		}

		// Sources come from every marked input, not just one: with inputs from A and B both
		// marked, the chosen edge receives [A, B] and both inputs are cleared.
		Vector<EPCFunction> sources = new Vector<EPCFunction>();
		for (EPCEdge e : getPreset()) {
			if (e.isMarked()) {
				sources.addAll(e.getMarkSources());
			}
		}

		if (choosenEdge != null) {
			// Incoming marks are cleared only once a target edge exists, so a failed choice leaves
			// the marking as it was.
			for (EPCEdge incoming : getPreset()) {
				incoming.setMarked(false, null);
			}
			choosenEdge.setMarked(true, sources);
		} else {
			LOG.error("The choice " + choice + " is not in postset of the node " + this + " !");
			try {
				throw new Exception("The choice " + choice + " is not in postset of the node " + this + " !");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getLabel() {
		return "xor";
	}

	@Override
	public String toString() {
		return "xor (" + getPreset().size() + "," + getPostset().size() + ") " + hashCode();
	}
}
