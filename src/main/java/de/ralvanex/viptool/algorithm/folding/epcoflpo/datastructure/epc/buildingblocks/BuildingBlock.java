/*
 * Builds, for one activity, a small EPC fragment: a function between an entry and an exit xor
 * connector, one and connector per distinct preset or postset, and one xor plus one BlockConnector
 * per neighbouring activity. addPreset and addPostset grow the fragment and share each activity's
 * xor among all sets naming that activity, finding it through two maps keyed by activity. addToEpc
 * then copies the fragment into a larger EPC, turning connectors into loose ends, and
 * containsBlock compares the recorded sets of two blocks.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.buildingblocks;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPC;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCAndConnector;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCFunction;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCNode;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCXorConnector;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.LooseEnd;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;

import java.rmi.UnexpectedException;
import java.util.HashMap;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BuildingBlock extends EPC {

    /** Define a logger for this class. */
    private static final Logger LOG = LoggerFactory.getLogger(BuildingBlock.class);

    private EPCFunction function;

    private EPCXorConnector preXor;
    private EPCXorConnector postXor;

    /**
     * Each neighbouring activity maps to its single connector; this lets later sets reuse the xor
     * already built for that activity instead of adding a second one.
     */
    private HashMap<Activity, BlockConnector> preActivityMap;
    private HashMap<Activity, BlockConnector> postActivityMap;

    /**
     * Sets already wired, compared with ActivitySet.equals, so an equal set in another order is
     * not wired twice.
     */
    private Vector<ActivitySet> presets;
    private Vector<ActivitySet> postsets;
    
    private Activity activity;
    
    /**
     * Builds the fixed spine preXor -> function -> postXor that every later set attaches to.
     */
    public BuildingBlock(Activity activity) {
	super();
	
	this.activity = activity;
	
	preActivityMap = new HashMap<Activity, BlockConnector>();
	postActivityMap = new HashMap<Activity, BlockConnector>();
	presets = new Vector<ActivitySet>();
	postsets = new Vector<ActivitySet>();

	// create function
	function = addFunction(activity.getLabel());

	// xor connectors before and after the function
	preXor = addXorConnector();
	connect(preXor, function);

	postXor = addXorConnector();
	connect(function, postXor);	
    }

    /**
     * Wires connector -> xor -> and -> preXor for one set of predecessors. Example: adding [a,b]
     * and then [a,c] gives two and connectors and three xors, and the xor for a gets an edge into
     * both ands.
     */
    public void addPreset(ActivitySet preset) {
	// An empty set adds nothing and is not recorded.
	if (preset.isEmpty()) {
	    return;
	}
	
	if (presets.contains(preset)) {
	    LOG.debug("The preset " + preset + " of " + activity + " was already known and not added again.");
	    return;
	} else {
	    presets.add(preset);
	}

	EPCAndConnector presetAnd = addAndConnector();
	connect(presetAnd, preXor);

	// The loop variable shadows the activity field, so inside the loop it names the predecessor,
	// not this block's activity.
	for (Activity activity: preset) {
	    if (!preActivityMap.containsKey(activity)) {
		EPCXorConnector xor = addXorConnector();
		connect(xor, presetAnd);

		BlockConnector connectorF = addPreConnector(activity);
		connect(connectorF, xor);

		preActivityMap.put(activity, connectorF);
	    } else {
		BlockConnector connectorF = preActivityMap.get(activity);
		// The connector's only outgoing edge leads to the xor created for it in the branch above,
		// so the end of its first postset edge is that xor.
		EPCNode xor = connectorF.getPostset().firstElement().getEnd();
		connect(xor, presetAnd);
	    }
	}
    }

    /**
     * Prints the connector counts, then the chain reached by following only the first outgoing
     * edge and then only the first incoming edge from the function.
     */
    public void printBlockToErr() {
	System.err.println(activity + ": xor: " + getXorConnectors().size() + ", and: " + getAndConnectors().size());
	
	EPCNode node = function;
	String out = "Post: " + node + " -- ";
	while (!node.getPostset().isEmpty()) {
	    node = node.getPostset().firstElement().getEnd();
	    out += node + " -- ";
	}
	System.err.println(out);

	node = function;
	out = "Pre: " + node + " -- ";
	while (!node.getPreset().isEmpty()) {
	    node = node.getPreset().firstElement().getStart();
	    out += node + " -- ";
	}
	System.err.println(out);
	
    }

    /**
     * Mirror of addPreset for successors, wiring postXor -> and -> xor -> connector.
     */
    public void addPostset(ActivitySet postset) {
	if (postset.isEmpty()) {
	    return;
	}

	if (postsets.contains(postset)) {
	    LOG.debug("The preset " + postset + " of " + activity + " was already known and not added again.");
	    return;
	} else {
	    postsets.add(postset);
	}

	EPCAndConnector postsetAnd = addAndConnector();
	connect(postXor, postsetAnd);

	for (Activity activity: postset) {
	    if (!postActivityMap.containsKey(activity)) {
		EPCXorConnector xor = addXorConnector();
		connect(postsetAnd, xor);

		BlockConnector connectorT = addPostConnector(activity);
		connect(xor, connectorT);

		postActivityMap.put(activity, connectorT);
	    } else {
		BlockConnector connectorT = postActivityMap.get(activity);
		// The connector's only incoming edge comes from its xor, so the start of its first preset
		// edge is the xor to reuse.
		EPCNode xor = connectorT.getPreset().firstElement().getStart();
		connect(postsetAnd, xor);
	    }
	}
    }

    /**
     * The label is turned into an activity through Activity.getActivity.
     */
    public BlockConnector addPreConnector(String start) {
	return addPreConnector(Activity.getActivity(start));
    }

    public BlockConnector addPreConnector(Activity start) {
	BlockConnector connector = new BlockConnector(this, start);
	return addPreConnector(connector);	
    }

    /**
     * Unlike the post side, an existing pre connector for the same activity is replaced in the map
     * without a check.
     */
    private BlockConnector addPreConnector(BlockConnector connector) {
	preActivityMap.put(connector.getTarget(), connector);
	return connector;
    }

    public BlockConnector addPostConnector(String end) {
	return addPostConnector(Activity.getActivity(end));
    }

    /**
     * Returns the connector already mapped for this activity, so repeated calls give the same
     * object; the private overload throws when the key is taken, and the catch then falls back to
     * the mapped connector.
     */
    public BlockConnector addPostConnector(Activity end) {
	
	if (!postActivityMap.containsKey(end)) {
	    BlockConnector connector = new BlockConnector(this, end);
	    try {
		return addPostConnector(connector);  
	    } catch (UnexpectedException e) {
		LOG.debug("Connector " + connector + " was not added! " + e.getMessage());
		e.printStackTrace();
		return postActivityMap.get(connector.getTarget());
	    }
	} else {
	    LOG.debug("Connector for activity " + end + " already exists.");
	    return postActivityMap.get(end);
	}
    }

    private BlockConnector addPostConnector(BlockConnector connector) throws UnexpectedException {
	if (!postActivityMap.containsKey(connector.getTarget())) {
	    postActivityMap.put(connector.getTarget(), connector);
	} else {
	    throw new UnexpectedException("Connector " + connector + " already exits");
	}
	return connector;
    }

    /**
     * Only the map entry is dropped; the connector's edges and its xor are not touched.
     */
    public void removePostConnector(BlockConnector connector) {
	postActivityMap.remove(connector.getTarget());
    }

    public void removePreConnector(BlockConnector connector) {
	preActivityMap.remove(connector.getTarget());
    }

    /**
     * A fresh vector is returned, so callers can change it without touching the map; its order
     * follows HashMap iteration and is not fixed.
     */
    public Vector<BlockConnector> getPostConnectors()  {
	Vector<BlockConnector> postConnectors = new Vector<BlockConnector>();
	postConnectors.addAll(postActivityMap.values());
	return postConnectors;
    }

    public Vector<BlockConnector> getPreConnectors() {
	Vector<BlockConnector> preConnectors = new Vector<BlockConnector>();
	preConnectors.addAll(preActivityMap.values());
	return preConnectors;
    }

    public Activity getActivity() {
	return activity;
    }

    /**
     * Copies the block into epc: every node is first created there and recorded in elementMapping,
     * then each edge is rebuilt between the mapped nodes, so all node loops must run before the
     * edge loop. Pre connectors become loose ends with false and post connectors with true as the
     * last argument.
     */
    public void addToEpc(EPC epc) {
	HashMap<EPCNode, EPCNode> elementMapping = new HashMap<EPCNode, EPCNode>();

	EPCFunction epcFunc = epc.addFunction(function.getLabel());
	elementMapping.put(function, epcFunc);

	for (EPCAndConnector and: getAndConnectors()) {
	    EPCNode epcAnd = epc.addAndConnector();
	    elementMapping.put(and, epcAnd);
	}

	for (BlockConnector connector: getPreConnectors()) {
	    LooseEnd looseEnd = epc.addLooseEnd(activity, connector.getTarget(), false);
	    elementMapping.put(connector, looseEnd);
	}

	for (BlockConnector connector: getPostConnectors()) {
	    LooseEnd looseEnd = epc.addLooseEnd(activity, connector.getTarget(), true);
	    elementMapping.put(connector, looseEnd);
	}

	for (EPCXorConnector xor: getXorConnectors()) {
	    EPCXorConnector epcXor = epc.addXorConnector();
	    elementMapping.put(xor, epcXor);
	}

	for (EPCEdge edge: getAllEdges()) {

	    EPCNode start = elementMapping.get(edge.getStart());
	    // A null start means an edge touches a node none of the loops above copied; the logs and
	    // testEdges describe it, and the connect call below still runs.
	    if (start == null) {
		LOG.error("Start " + edge.getStart() + " of block " + activity + " has no mapping!");
		LOG.error("Start: Preset size: " + edge.getStart().getPreset().size() + ", postset size: " + edge.getStart().getPostset().size());
		for (EPCEdge preEdge: edge.getStart().getPreset()) {
		    LOG.error("Start: Preset: " + preEdge.getStart() + ", " + (preEdge.getStart().getPreset().isEmpty() ? null :
			    preEdge.getStart().getPreset().firstElement().getStart()));
		}
		for (EPCEdge postEdge: edge.getStart().getPostset()) {
		    LOG.error("Start: Postset: " + postEdge.getEnd() + ", " + (postEdge.getEnd().getPostset().isEmpty() ? null :
			    postEdge.getEnd().getPostset().firstElement().getEnd()));
		}
		testEdges();		
	    }

	    EPCNode end = elementMapping.get(edge.getEnd());
	    if (end == null) {
		LOG.error("End " + edge.getEnd() + " has no mapping!");
	    }

	    // connect
	    epc.connect(start, end);
	}    
    }
    
    /**
     * Prints every edge whose start or end is not among the block's functions, connectors and
     * block connectors; an edge with both ends missing is listed twice.
     */
    private void testEdges() {
	Vector<EPCEdge> invalid = new Vector<EPCEdge>();
	Vector<EPCNode> missing = new Vector<EPCNode>();
	
	Vector<EPCNode> nodes =  new Vector<EPCNode>();
	nodes.addAll(getFunctions());
	nodes.addAll(getAndConnectors());
	nodes.addAll(getXorConnectors());
	nodes.addAll(getPreConnectors());
	nodes.addAll(getPostConnectors());
	
	for (EPCEdge edge: getAllEdges()) {
	    EPCNode start = edge.getStart();
	    EPCNode end = edge.getEnd();
	    
	    if (!nodes.contains(start)) {
		missing.add(start);
		invalid.add(edge);
	    }
	    
	    if (!nodes.contains(end)) {
		missing.add(end);
		invalid.add(edge);
	    }	    
	}
	
	
	System.err.println("Invalid edges: " + invalid.size());
	System.err.println("Missing nodes: " + missing.size());
	
	for (EPCNode n: missing) {
	    System.err.println("--\nMissing node: " + n);
	    System.err.println("Preset: " + n.getPreset().size());
	    System.err.println("Postset: " + n.getPostset().size());
	    
	    // Pairs the i-th predecessor with the i-th successor on one line, running to the length of
	    // the longer list.
	    int max = n.getPreset().size() > n.getPostset().size() ? n.getPreset().size() : n.getPostset().size();
	    for (int i = 0; i < max; i++) {
		String out = "";
		
		if (i < n.getPreset().size()) {
		    out += n.getPreset().get(i).getStart();
		}
		out += " -- node -- ";
		if (i < n.getPostset().size()) {
		    out += n.getPostset().get(i).getEnd();
		}
		System.err.println(out);
	    }   
	}
	
	for (EPCEdge e: invalid) {
	    System.err.println("invalid edge from " + e.getStart() + " to " + e.getEnd() + ", edge: " + e);
	}
    }

    /**
     * Block connectors are found through the two maps before the inherited check is asked.
     */
    @Override
    public boolean isNodeOfThisEpc(EPCNode node) {
	if (postActivityMap.containsValue(node)) {
	    return true;
	}

	if (preActivityMap.containsValue(node)) {
	    return true;
	}

	return super.isNodeOfThisEpc(node);
    }

    /**
     * checkPreset selects which side is compared; the two sides test inclusion in opposite
     * directions.
     */
    public boolean containsBlock(BuildingBlock block, boolean checkPreset) {
	if (checkPreset) {
	    return containsBlockPreset(block);
	} else {
	    return containsBlockPostset(block);
	}
    }

    /**
     * True when each preset of otherBlock has some preset of this block that is a subset of it;
     * this {[a]} against other {[a,b]} gives true. If otherBlock has no presets the result is
     * true.
     */
    private boolean containsBlockPreset(BuildingBlock otherBlock) {
	/* check if all presets of other are in this */
	for (ActivitySet otherPreset: otherBlock.presets) {
	    boolean found = false;
	    for (ActivitySet thisPreset: presets) {
		LOG.info("Test if preset " + thisPreset + " contains " + otherPreset  + "? ");
		if (otherPreset.containsActivitySet(thisPreset)) {
		    found = true;
		    break;
		}	
	    }
	    if (!found) {
		return false;
	    }
	}
	return true;
    }

    /**
     * True when each postset of otherBlock is a subset of some postset of this block; this {[a,b]}
     * against other {[a]} gives true, the reverse gives false.
     */
    private boolean containsBlockPostset(BuildingBlock otherBlock) {
	/* check if all postsets of other are in this */
	for (ActivitySet otherPostset: otherBlock.postsets) {
	    boolean found = false;
	    for (ActivitySet thisPostset: postsets) {
		LOG.info("Test if postset " + thisPostset + "contains " + otherPostset  + "? ");
		if (thisPostset.containsActivitySet(otherPostset)) {
		    found = true;
		    break;
		}	
	    }
	    if (!found) {
		return false;
	    }
	}
	return true;
    }
    
    /**
     * Counts distinct non-empty sets added, not connectors.
     */
    public int getPresetCount() {
	return presets.size();
    }

    public int getPostsetCount() {
	return postsets.size();
    }
}
