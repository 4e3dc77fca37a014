/*
 * Labelled activity node. It is enabled when every incoming edge is marked, which includes having
 * none. Firing clears the incoming marks and marks each outgoing edge with this function as its
 * only source.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc;

import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EPCFunction extends EPCNode {
	private static final Logger LOG = LoggerFactory.getLogger(EPCFunction.class);
	private String label;

	public EPCFunction(final String label, final EPC epc) {
		super(epc);
		this.label = label;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public boolean canFire() {

		for (EPCEdge e : getPreset()) {
			if (!e.isMarked()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void fire(final EPCNode choice) throws Exception {
		// a function has at most one incoming edge, thus choice is not used
		for (EPCEdge e : getPreset()) {
			e.setMarked(false, null);
		}

		for (EPCEdge e : getPostset()) {
			// A fresh vector is made for each outgoing edge, so the edges never share a source
			// list.
			Vector<EPCFunction> markSources = new Vector<EPCFunction>();
			markSources.add(this);
			e.setMarked(true, markSources);
		}
	}

	@Override
	public String toString() {
		return getLabel();
	}

	@Override
	public void addIncomingEdge(final EPCEdge e) {
		// A second incoming edge is only logged and its stack trace printed; the edge is still
		// added below.
		if (!getPreset().isEmpty()) {
			LOG.error(this + ": A function can only have one incoming edge!");
			try {
				throw new Exception(this + ": A function can only have one incoming edge!");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		super.addIncomingEdge(e);
	}
}
