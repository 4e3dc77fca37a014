package de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;

import java.util.HashMap;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A canonical EPC. Can contain EPCFunction, EPCConnector and LooseEnd nodes
 * 
 * 
 */
public class EPC {

	private static final Logger LOG = LoggerFactory.getLogger(EPC.class);
	private Vector<EPCFunction> functions;
	private Vector<EPCAndConnector> andConnectors;
	private Vector<EPCXorConnector> xorConnectors;
	private Vector<LooseEnd> looseEnds;

	/**
	 * Only filled on an EPC returned by clone(), where it maps each original node to its copy; on
	 * any other EPC it stays null.
	 */
	HashMap<EPCNode, EPCNode> mapping = null;

	public EPC() {
		functions = new Vector<EPCFunction>();
		andConnectors = new Vector<EPCAndConnector>();
		xorConnectors = new Vector<EPCXorConnector>();
		looseEnds = new Vector<LooseEnd>();
	}

	/**
	 * Add a new loose end
	 * 
	 * @param from the start activity
	 * @param to the end activity
	 * @param out if this is a outgoing (true) or an incoming(false) loose end
	 * @return the new loose end
	 */
	public LooseEnd addLooseEnd(Activity from, Activity to, boolean out) {
		LooseEnd l = new LooseEnd(this, from, to, out);
		looseEnds.add(l);
		return l;
	}

	/**
	 * Deletes all loose ends. If a loose end is still connected to the EPC, an
	 * error is logged and no loose end is deleted.
	 */
	public void removeAllLoseEnds() {
		// All-or-nothing: every loose end is checked before any is cleared, so one loose end that
		// still has an edge leaves the whole list untouched.
		for (LooseEnd l : looseEnds) {
			if (!l.getPreset().isEmpty() || !l.getPostset().isEmpty()) {
				LOG.error("The loose end " + l + " is still connected to the EPC!");
				return;
			}
		}
		looseEnds.clear();
	}

	public Vector<LooseEnd> getLooseEnds() {
		return looseEnds;
	}

	/**
	 * Add a new Function
	 * 
	 * @param label the label of the new function
	 * @return the new Function
	 */
	public EPCFunction addFunction(String label) {
		EPCFunction f = new EPCFunction(label, this);
		functions.add(f);
		return f;
	}

	public EPCAndConnector addAndConnector() {
		EPCAndConnector c = new EPCAndConnector(this);
		andConnectors.add(c);
		return c;
	}

	public EPCXorConnector addXorConnector() {
		EPCXorConnector c = new EPCXorConnector(this);
		xorConnectors.add(c);
		return c;
	}

	/**
	 * Removes connectors with exactly one pre-set and one post-set edge, whose
	 * neighbours are then connected directly, and connectors with an empty
	 * pre-set or post-set
	 */
	public void removeUselessConnectors() {
		// Pass-through connectors (one edge in, one out) have their neighbours joined before their
		// edges go. Reversing the order would cut the path between them.
		Vector<EPCConnector> useless = findUselessConnectors();
		for (EPCConnector c : useless) {
			if (c.getPostset().size() == 1 && c.getPreset().size() == 1) {
				EPCEdge preEdge = c.getPreset().firstElement();
				EPCEdge postEdge = c.getPostset().firstElement();
				EPCNode p1 = preEdge.getStart();
				EPCNode p2 = postEdge.getEnd();
				p1.removeOutgoingEdge(preEdge);
				p2.removeIncomingEdge(postEdge);
				p1.connectToSuccessor(p2);
			}
			// Removes every edge that remains on the connector. A pass-through connector is
			// isolated here, and a dangling one loses its edges on the side that is not empty.
			EPCEdge.deleteAllEdges(c);
		}

		// Each list only holds its own connector type, so removing the mixed set from both drops
		// exactly the listed connectors.
		xorConnectors.removeAll(useless);
		andConnectors.removeAll(useless);
	}

	/**
	 * The first two loops pick pass-through connectors and the last two pick connectors with an
	 * empty side. The conditions exclude each other, so no connector is listed twice.
	 */
	private Vector<EPCConnector> findUselessConnectors() {
		Vector<EPCConnector> dangling = new Vector<EPCConnector>();
		for (EPCConnector c : andConnectors) {
			if (c.getPreset().size() == 1 && c.getPostset().size() == 1) {
				dangling.add(c);
			}
		}
		for (EPCConnector c : xorConnectors) {
			if (c.getPreset().size() == 1 && c.getPostset().size() == 1) {
				dangling.add(c);
			}
		}
		for (EPCConnector c : andConnectors) {
			if (c.getPreset().size() == 0 || c.getPostset().size() == 0) {
				dangling.add(c);
			}
		}
		for (EPCConnector c : xorConnectors) {
			if (c.getPreset().size() == 0 || c.getPostset().size() == 0) {
				dangling.add(c);
			}
		}
		return dangling;
	}

	public EPCEdge connect(EPCNode from, EPCNode to) {
		return from.connectToSuccessor(to);
	}

	public void disconnect(EPCNode from, EPCNode to) {
		from.disconnectFromSuccessor(to);

	}

	public Vector<EPCFunction> getFunctions() {
		return functions;
	}

	public Vector<EPCAndConnector> getAndConnectors() {
		return andConnectors;
	}

	/**
	 * Loose ends are not included. The order is and-connectors, functions, then xor-connectors.
	 */
	public Vector<EPCNode> getAllNodes() {
		Vector<EPCNode> nodes = new Vector<EPCNode>();
		nodes.addAll(andConnectors);
		nodes.addAll(functions);
		nodes.addAll(xorConnectors);
		return nodes;
	}

	public Vector<EPCXorConnector> getXorConnectors() {
		return xorConnectors;
	}

	/**
	 * True for an empty vector.
	 */
	public boolean canFire(Vector<EPCNode> nodes) {
		for (EPCNode n : nodes) {
			if (!n.canFire()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Edges leaving a node with no incoming edge get a mark whose only source is that start node.
	 * That node must be an EPCFunction, or the cast throws ClassCastException. Every other edge is
	 * unmarked.
	 */
	public void markWithInitialMarking() {
		Vector<EPCEdge> edges = getAllEdges();
		for (EPCEdge e : edges) {
			EPCNode start = e.getStart();
			if (start.getPreset().isEmpty()) {
				// if the edge origins from a node without incoming edges, mark
				// the edge
				Vector<EPCFunction> sources = new Vector<EPCFunction>();
				sources.add((EPCFunction) e.getStart());
				try {
					e.setMarked(true, sources);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else {
				try {
					e.setMarked(false, null);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns all nodes of the epc that have no incoming edges
	 * @return all nodes of the epc that have no incoming edges
	 */
	public Vector<EPCNode> getInitialNodes() {
		// Loose ends are not included. The order is functions, xor-connectors, then
		// and-connectors.
		Vector<EPCNode> nodes = new Vector<EPCNode>();
		for (EPCNode node : functions) {
			if (node.getPreset().isEmpty()) {
				nodes.add(node);
			}
		}
		for (EPCNode node : xorConnectors) {
			if (node.getPreset().isEmpty()) {
				nodes.add(node);
			}
		}
		for (EPCNode node : andConnectors) {
			if (node.getPreset().isEmpty()) {
				nodes.add(node);
			}
		}
		return nodes;
	}

	public Vector<EPCEdge> getAllEdges() {
		return EPCEdge.getAllEdges(this);
	}

	/**
	 * contains uses equals, so a LooseEnd counts as a member when another loose end has the same
	 * direction and activities.
	 */
	public boolean isNodeOfThisEpc(EPCNode n) {
		if (andConnectors.contains(n)) {
			return true;
		}
		if (functions.contains(n)) {
			return true;
		}
		if (looseEnds.contains(n)) {
			return true;
		}
		if (xorConnectors.contains(n)) {
			return true;
		}
		return false;
	}

	public void deleteLooseEnd(LooseEnd le) {
		looseEnds.remove(le);
	}

	@Override
	public EPC clone() {
		// Copies all nodes first and records them in the clone's mapping, then rebuilds every edge
		// between the copies together with its mark.
		EPC clone = new EPC();
		// the clone maps the nodes of this epc to its own nodes
		clone.mapping = new HashMap<EPCNode, EPCNode>();
		for (EPCNode n : andConnectors) {
			clone.mapping.put(n, clone.addAndConnector());
		}
		for (EPCNode n : xorConnectors) {
			clone.mapping.put(n, clone.addXorConnector());
		}

		for (EPCNode n : functions) {
			clone.mapping.put(n, clone.addFunction(n.getLabel()));
		}

		for (LooseEnd loose : looseEnds) {
			clone.mapping.put(loose, clone.addLooseEnd(loose.getStart(), loose.getEnd(), loose.isOutgoingLooseEnd()));
		}

		// Only original nodes are keys, so each original edge is recreated exactly once, from its
		// start node.
		for (EPCNode n : clone.mapping.keySet()) {
			for (EPCEdge e : n.getPostset()) {
				EPCEdge clonedEdge = clone.connect(clone.mapping.get(n), clone.mapping.get(e.getEnd()));
				try {
					clonedEdge.setMarked(e.isMarked(), e.getMarkSources());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		return clone;
	}

	/**
	 * Returns null for a node that is not in the original EPC.
	 */
	public EPCNode translateToClonedNode(EPCNode n) {
		return mapping.get(n);
	}

}
