/*
 * Edges are interned in one static registry, keyed by start node and then end node, so getEdge
 * returns the same object for the same node pair across every EPC in the process. Nodes keep their
 * own incoming and outgoing vectors of these edges. EPCNode's connect and remove methods update
 * the registry and those vectors together. Each edge also carries the token-game state: a marked
 * flag and the list of functions the mark came from.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EPCEdge {

	private static final Logger LOG = LoggerFactory.getLogger(EPCEdge.class);
	/**
	 * Shared by all EPC instances and created lazily by the first getEdge; getAllEdges filters it
	 * by epc.
	 */
	private static HashMap<EPCNode, HashMap<EPCNode, EPCEdge>> edges;
	private EPCNode start;
	private EPCNode end;
	private EPC epc;
	private boolean marked;

	private Vector<EPCFunction> markSources;

	public static EPCEdge getEdge(final EPCNode start, final EPCNode end, final EPC epc) {
		if (edges == null) {
			edges = new HashMap<EPCNode, HashMap<EPCNode, EPCEdge>>();
		}
		if (!edges.containsKey(start)) {
			edges.put(start, new HashMap<EPCNode, EPCEdge>());
		}
		HashMap<EPCNode, EPCEdge> edgesFromStart = edges.get(start);
		if (!edgesFromStart.containsKey(end)) {
			// The edge is created and stored before the checks below run, so the entry stays in
			// the registry even when a check throws.
			edgesFromStart.put(end, new EPCEdge(start, end, epc));
		}
		// Both nodes must point to the given epc and must also be found in its node lists; the
		// lookup uses equals, so a loose end equal by value counts.
		if (!start.getEpc().equals(epc)) {
			throw new InvalidParameterException("The given epc is not the epc of the start node!");
		}
		if (!end.getEpc().equals(epc)) {
			throw new InvalidParameterException("The given epc is not the epc of the end node!");
		}
		if (!epc.isNodeOfThisEpc(start)) {
			throw new InvalidParameterException("The start node is no node of this epc!");
		}
		if (!epc.isNodeOfThisEpc(end)) {
			throw new InvalidParameterException("The end node is no node of this epc!");
		}
		return edgesFromStart.get(end);
	}

	/**
	 * Scans the registry of every EPC and keeps the edges whose epc equals the given one. It
	 * returns an empty vector before any edge was ever created.
	 */
	public static Vector<EPCEdge> getAllEdges(final EPC epc) {
		Vector<EPCEdge> ret = new Vector<EPCEdge>();
		if (edges == null) {
			return ret;
		}
		for (HashMap<EPCNode, EPCEdge> hm : edges.values()) {
			for (EPCEdge e : hm.values()) {
				if (epc.equals(e.getEpc())) {
					ret.add(e);
				}
			}
		}
		return ret;
	}

	/**
	 * Removes only the registry entry and returns it, or null when it is absent. Node vectors are
	 * untouched, so callers must also update both endpoints, as EPCNode's remove methods do.
	 */
	public static EPCEdge deleteEdge(final EPCNode start, final EPCNode end) {
		if (edges == null) {
			return null;
		}
		if (!edges.containsKey(start)) {
			return null;
		}

		HashMap<EPCNode, EPCEdge> edgesFromStart = edges.get(start);
		EPCEdge deleted = edgesFromStart.get(end);
		edgesFromStart.remove(end);
		return deleted;
	}

	/**
	 * Detaches v from all edges: first its outgoing edges, then incoming ones found by scanning
	 * each start entry, updating the registry and the vectors of both endpoints.
	 */
	public static void deleteAllEdges(final EPCNode v) {
		if (edges == null || v == null) {
			return;
		}
		if (edges.containsKey(v)) {
			// iterate over a copy, removing an edge also removes it from this map
			for (EPCEdge e : new Vector<EPCEdge>(edges.get(v).values())) {
				e.getEnd().removeIncomingEdge(e);
				v.removeOutgoingEdge(e);
			}
		}
		edges.remove(v);
		// Only inner maps change inside this loop, so iterating the outer map's values stays
		// valid.
		for (HashMap<EPCNode, EPCEdge> hm : edges.values()) {
			if (hm.containsKey(v)) {
				EPCEdge e = hm.get(v);
				v.removeIncomingEdge(e);
				e.getStart().removeOutgoingEdge(e);
				hm.remove(v);
			}
		}
	}

	private EPCEdge(final EPCNode start, final EPCNode end, final EPC epc) {
		this.start = start;
		this.end = end;
		this.epc = epc;
		marked = false;
		markSources = new Vector<EPCFunction>();
	}

	public EPC getEpc() {
		return epc;
	}

	public EPCNode getStart() {
		return start;
	}

	public EPCNode getEnd() {
		return end;
	}

	public boolean isMarked() {
		return marked;
	}

	/**
	 * A true mark needs a non-empty source list and otherwise throws before any field changes.
	 * Unmarking stores the given value, often null, so getMarkSources can return null afterwards.
	 * The vector is kept by reference.
	 */
	public void setMarked(final boolean marked, final Vector<EPCFunction> markSources) throws Exception {
		if (marked) {
			if (markSources != null && !markSources.isEmpty()) {
				LOG.debug("Marking edge " + this + " with marks from " + markSources);
			} else {
				throw new Exception("If an edge is marked there have to be sources!");
			}
		} else {
			LOG.debug("Unmarking edge " + this + ". Edge had marks " + this.markSources);
		}
		this.marked = marked;
		this.markSources = markSources;
	}

	public Vector<EPCFunction> getMarkSources() {
		return markSources;
	}

	/**
	 * Two edges are equal when their start and end nodes are equal; the epc and the marking are
	 * ignored.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof EPCEdge) {
			EPCEdge e = (EPCEdge) obj;
			if ((e.start.equals(start)) && (e.end.equals(end))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return "edge  (" + hashCode() + ")";
	}

}
