/*
 * Graph node that keeps its own incoming and outgoing edge vectors, holding edge objects taken
 * from the shared EPCEdge registry. Connecting fetches or creates the edge there, then adds it to
 * both endpoints. Disconnecting removes the registry entry, then the edge from both vectors.
 * Subclasses supply the enabling rule, the firing step and the label used by the token game.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc;

import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for the nodes of canonical EPCs
 * 
 */
public abstract class EPCNode {
	private static final Logger LOG = LoggerFactory.getLogger(EPCNode.class);
	private Vector<EPCEdge> incoming;
	private Vector<EPCEdge> outgoing;
	private EPC epc;

	public EPCNode(final EPC epc) {
		this.epc = epc;
		incoming = new Vector<EPCEdge>();
		outgoing = new Vector<EPCEdge>();
	}

	/**
	 * An edge ending elsewhere is logged and ignored. Duplicates are not checked, so connecting
	 * the same pair twice adds the same edge object twice.
	 */
	public void addIncomingEdge(final EPCEdge e) {
		if (!e.getEnd().equals(this)) {
			LOG.error("Edge doesn't end at this node!");
			return;
		}
		incoming.add(e);
	}

	/**
	 * Drops the registry entry first, then the local reference; the vector of the edge's other
	 * endpoint is left as it is.
	 */
	public void removeIncomingEdge(final EPCEdge e) {
		EPCEdge.deleteEdge(e.getStart(), this);

		incoming.remove(e);
	}

	public void addOutgoingEdge(final EPCEdge e) {
		if (!e.getStart().equals(this)) {
			LOG.error("Edge doesn't start at this node!");
			return;
		}
		outgoing.add(e);
	}

	public void removeOutgoingEdge(final EPCEdge e) {
		EPCEdge.deleteEdge(this, e.getEnd());

		outgoing.remove(e);
	}

	public Vector<EPCEdge> getPreset() {
		return incoming;
	}

	public Vector<EPCEdge> getPostset() {
		return outgoing;
	}

	public void connectToPredecessor(final EPCNode n) {
		EPCEdge e = EPCEdge.getEdge(n, this, epc);
		addIncomingEdge(e);
		n.addOutgoingEdge(e);
	}

	public EPCEdge connectToSuccessor(final EPCNode n) {
		EPCEdge e = EPCEdge.getEdge(this, n, epc);
		addOutgoingEdge(e);
		n.addIncomingEdge(e);
		return e;
	}

	/**
	 * deleteEdge has already removed the registry entry, so the calls below only update the two
	 * node vectors. Nothing happens when the pair is not connected.
	 */
	public void disconnectFromPredecessor(final EPCNode n) {
		EPCEdge e = EPCEdge.deleteEdge(n, this);
		if (e != null) {
			removeIncomingEdge(e);
			n.removeOutgoingEdge(e);
		}
	}

	public void disconnectFromSuccessor(final EPCNode n) {
		EPCEdge e = EPCEdge.deleteEdge(this, n);
		if (e != null) {
			removeOutgoingEdge(e);
			n.removeIncomingEdge(e);
		}
	}

	public abstract boolean canFire();

	/**
	 * choice names the successor that a XOR connector should mark; the shown AND, function and
	 * loose-end nodes ignore it.
	 */
	public abstract void fire(final EPCNode choice) throws Exception;

	public abstract String getLabel();

	public EPC getEpc() {
		return epc;
	}

}
