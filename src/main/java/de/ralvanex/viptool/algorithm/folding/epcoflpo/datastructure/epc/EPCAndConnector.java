/*
 * AND-connector for the token game. It is enabled only when all incoming edges are marked, and
 * firing collects the mark sources of those edges, clears them, and marks every outgoing edge with
 * the collected sources.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc;

import java.util.Vector;

public class EPCAndConnector extends EPCConnector {
	public EPCAndConnector(final EPC epc) {
		super(epc);
	}


	/**
	 * Enabled only when every incoming edge is marked, so never enabled with no incoming edge.
	 */
	@Override
	public boolean canFire() {
		for (EPCEdge e : getPreset()) {
			if (!e.isMarked()) {
				return false;
			}
		}
		return !getPreset().isEmpty();

	}

	@Override
	public void fire(final EPCNode choice) throws Exception {
		Vector<EPCFunction> sources = new Vector<EPCFunction>();
		// Sources are appended, not de-duplicated: marks from A and B give the list [A, B]. The
		// same vector object is then stored on every outgoing edge. If fire runs while no incoming
		// edge is marked, the list stays empty and setMarked throws on the first outgoing edge,
		// after the incoming edges are already unmarked.
		for (EPCEdge e : getPreset()) {
			if (e.isMarked()) {
				sources.addAll(e.getMarkSources());
			}
			e.setMarked(false, null);
		}
		for (EPCEdge e : getPostset()) {

			e.setMarked(true, sources);
		}
	}

	@Override
	public String getLabel() {
		return "and";
	}

	@Override
	public String toString() {
		return "and (" + getPreset().size() + "," + getPostset().size() + ") " + hashCode();
	}
}
