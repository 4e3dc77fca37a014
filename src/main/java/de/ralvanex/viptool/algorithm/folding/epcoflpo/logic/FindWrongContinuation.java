/*
 * Searches an EPC's behaviour for a run that the LPOs of the specification cannot follow.
 * addToSpecification must fill the shared specification before runAlgo, which fires the start node
 * in every LPO state that allows it and then starts a depth-first search over EpcState objects. In
 * each state, connectors are fired without decision, then functions; each fired function advances
 * every LPO that can fire its activity and drops the rest. When no LPO remains, a
 * WrongContinuation is returned with that activity's presets in the specification. At active XOR
 * connectors each outgoing edge is tried on a cloned state, and the first wrong continuation found
 * ends the search.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.logic;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPC;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCConnector;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCFunction;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCNode;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCXorConnector;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.exec.EpcState;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Lpo;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.LpoEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Vertex;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.exec.LpoState;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.exec.WrongContinuation;

import java.util.HashMap;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Find wrong continuations in an EPC to a given specification.
 * 
 */
public class FindWrongContinuation {

	private static final Logger LOG = LoggerFactory.getLogger(FindWrongContinuation.class);
	
	/**
	 * Grows with every addToSpecification call and is never cleared, so duplicate LPOs are kept;
	 * each runAlgo wraps every entry in a new LpoState.
	 */
	private Vector<Lpo> specification = new Vector<Lpo>();
	
	/**
	 * @param lpos LPOs which are added to the specification
	 */
	public void addToSpecification(Vector<Lpo> lpos) {
		LOG.debug("Add to specification: " + lpos);
		specification.addAll(lpos);
	}
	
	/**
	 * Find a wrong continuation to the specification.
	 */
	public WrongContinuation runAlgo(EPC epc) {
		LOG.info("Searching wrong continuations...");
		// The initial marking is set first, so the initial nodes and the state built below see a
		// freshly marked EPC.
		epc.markWithInitialMarking();
		
		// Create initial epc state
		if(epc.getInitialNodes().size() > 1) LOG.warn("Epc with multiple start nodes found!");
		// Only the first initial node is used; further start nodes only produce the warning above.
		EPCNode startNode = epc.getInitialNodes().firstElement();
		Vector<LpoState> states = new Vector<LpoState>();
		for(Lpo lpo : specification) states.add(new LpoState(lpo));
		// The EpcState first receives all LPO states; after the filtering below, setEnabledLpos
		// replaces them with only those that fired the start label.
		EpcState epcState = new EpcState(epc, 1, 1, states);
		// LPOs that cannot fire the start label are dropped. Only if none can fire it, the start
		// node is the wrong continuation.
		Vector<LpoState> possibleLpos = new Vector<LpoState>();
		for(LpoState lpoState : states) {
			if(lpoState.canFire(startNode.getLabel())) {
				Vector<Vertex> enabledVertices = lpoState.getEnabledVertices(Activity.getActivity(startNode.getLabel()));
				if(enabledVertices.size() > 1) LOG.warn("LPO with multiple start activities found!");
				// Only the first enabled vertex is fired, so an LPO with several matching start
				// vertices follows just one of them.
				lpoState.fire(enabledVertices.firstElement());
				possibleLpos.add(lpoState);
			}
		}
		// With two LPOs where neither can fire the start label, possibleLpos stays empty and the
		// start node itself is the wrong continuation at step 0; the cast requires that node to be
		// a function.
		if(possibleLpos.isEmpty()) {
			Activity activity = Activity.getActivity(startNode.getLabel());
			Vertex wcVertex = epcState.getVertexForStep(0);
			HashMap<Lpo, HashMap<Vertex, Vector<Vertex>>> specificationPresets = getSpecificationPresets(activity);
			return new WrongContinuation(epcState,(EPCFunction) startNode, wcVertex, specificationPresets, getSpecificationPreLabels(specificationPresets));
		}
		epcState.setEnabledLpos(possibleLpos);
		LOG.debug("Searching wrong continuations: Lpos initialized. Start searching ...");
		
		// Start wrong continuation search
		WrongContinuation wc = findFirstWrongContiuation(epcState);
		if(wc != null) LOG.info("Wrong continuation found: " + wc);
		else LOG.info("The epc " + epc + " doesn't contain any extended behaviour.");
		return wc;
	}

	/**
	 * @param activity Label of the externally visible function in the wrong continuation.
	 * @return The specification preset of the given label: 
	 *         For each Lpo which contains the given label:
	 *         for each occurence of the given label: the preset
	 */
	private HashMap<Lpo, HashMap<Vertex, Vector<Vertex>>> getSpecificationPresets(Activity activity) {
		LOG.info("Searching specification presets of label " + activity + "...");
		// LPOs without the label get no entry, so the result is empty when no LPO contains it.
		HashMap<Lpo, HashMap<Vertex, Vector<Vertex>>> specificationPresets = new HashMap<Lpo, HashMap<Vertex,Vector<Vertex>>>();
		for(Lpo lpo : specification) {
			Vector<Vertex> vertices = lpo.getVertices(activity.getLabel());
			if(vertices == null || vertices.isEmpty()) {
				LOG.info("LPO " + lpo + " doesn't contain label " + activity);
			}else{
				LOG.info("LPO " + lpo + " contains label " + activity);
				HashMap<Vertex, Vector<Vertex>> lpoMap = new HashMap<Vertex, Vector<Vertex>>();
				specificationPresets.put(lpo, lpoMap);
				for(Vertex vertex : vertices) {
					Vector<Vertex> preset = new Vector<Vertex>();
					lpoMap.put(vertex, preset);
					// The preset is taken from the start vertices of the incoming edges, so it
					// holds only direct predecessors.
					for(LpoEdge edge : vertex.getPreset()) preset.add(edge.getStart());
					LOG.info(lpo + ": Preset of " + activity + ": " + preset);
				}
			}
		}
		return specificationPresets;
	}

	/**
	 * @return All labels which occur within a preset of the given label in the specification (without any duplicates).
	 */
	private Vector<Activity> getSpecificationPreLabels(HashMap<Lpo, HashMap<Vertex, Vector<Vertex>>> specificationPresets) {
		LOG.info("Searching specification preset labels in " + specificationPresets + " ...");
		Vector<Activity> preLabels = new Vector<Activity>();
		// Iteration follows HashMap order, so the label order is not fixed; with presets [a, b]
		// and [b, c], the result holds a, b and c once each.
		for(Lpo lpo : specificationPresets.keySet()) {
			for(Vector<Vertex> vertices : specificationPresets.get(lpo).values()) {
				for(Vertex vertex : vertices) {
					if(!preLabels.contains(vertex.getActivity())) {
						LOG.debug(lpo + ": Preset " + vertices + ": New label " + vertex.getActivity() + " found.");
						preLabels.add(vertex.getActivity());
					}else{
						LOG.debug(lpo + ": Preset " + vertices + ": Label " + vertex.getActivity() + " was already found.");
					}
				}
			}
			
		}
		return preLabels;
	}

	/**
	 * Depth-first: the deterministic part runs on the given state in place, and only then are XOR
	 * alternatives branched on clones.
	 */
	private WrongContinuation findFirstWrongContiuation(EpcState state) {
		LOG.info("Recursive search: " + state + ", " + state.getEnabledLpos());
		
		WrongContinuation wc = runWithoutDecission(state);
		if(wc != null) return wc;
		
		LOG.debug("Need alternatives: " + state + ", " + state.getEnabledLpos());
		
		// Process all available alternatives
		for(EPCXorConnector alt : state.getActiveAlternatives()) {
			for(EPCEdge e : alt.getPostset()) {
				// For the second of three outgoing edges, indexOf gives 1, so the clone is created
				// with (2, 3).
				EpcState es = state.clone(alt.getPostset().indexOf(e)+1, alt.getPostset().size());
				// The nodes of the original state are mapped into the clone's EPC so that firing
				// changes the clone and leaves state untouched.
				EPCXorConnector alternative = (EPCXorConnector) es.getEpc().translateToClonedNode(alt);
				EPCNode choosenNode = es.getEpc().translateToClonedNode(e.getEnd());
				LOG.info(state + ": choosen alternative: " + choosenNode + " of " + alternative);
				try{
					es.fire(alternative, choosenNode);
				}catch(Exception ex){
					LOG.error("Can not fire node " + alternative + "! (node.canFire: " + alternative.canFire() + ")");
					ex.printStackTrace();
				}
				// The first non-null result is returned at once; null is returned only after every
				// branch ran out without a wrong continuation.
				wc = findFirstWrongContiuation(es);
				if(wc != null) return wc;
			}
		}
		LOG.info(state.shortName() + ": alternative finished without errors.");
		return null;
	}
	
	/**
	 * Runs while functions or connectors can be fired.
	 * When a wrong continuation is found for a firing function, it will be returned. 
	 */
	private WrongContinuation runWithoutDecission(EpcState state){
		// Ends when neither connectors nor functions are active; any pending XOR decisions are
		// left for findFirstWrongContiuation.
		while(!state.getActiveConnectors().isEmpty() || !state.getActiveFunctions().isEmpty()){
			fireConnectors(state);
			
			WrongContinuation wc = fireFunctions(state);
			if(wc != null) return wc;
		}
		return null;
	}

	/**
	 * Fire all available connectors
	 */
	private void fireConnectors(EpcState epcState) {
		LOG.debug(epcState.shortName() + ": Firing all available connectors without decission...");
		while(!epcState.getActiveConnectors().isEmpty()){
			LOG.debug(epcState.shortName() + ": Firing " + epcState.getActiveConnectors().size() + " available connectors...");
			// Always the first active connector is taken, because each firing changes the set of
			// active connectors.
			while(!epcState.getActiveConnectors().isEmpty()){
				EPCConnector conn = epcState.getActiveConnectors().firstElement();
				try{
					epcState.fire(conn, null);
					LOG.debug("fireConnectors: New epc state: " + epcState);
				}catch(Exception e){
					LOG.error("Can not fire connector " + conn + "! (node.canFire: " + conn.canFire() + ")");
					LOG.error("EPC of connector: " + conn.getEpc());
					LOG.error("EPC of state: " + epcState.getEpc());
					LOG.error("EPC state: " + epcState);
					String desc = "{";
					for(EPCEdge edge : conn.getPreset()) desc += "\"" + edge.getStart() + "\" ";
					desc += "} -- " + conn + " -- {";
					for(EPCEdge edge : conn.getPostset()) desc += "\"" + edge.getEnd() + "\" ";
					desc += "}";
					LOG.error("Description of " + conn + ": " + desc);
					e.printStackTrace();
					// A connector that cannot fire ends the search with an exception after its
					// surroundings are logged.
					throw new IllegalStateException("Can not fire connector " + conn + "!", e);
				}
			}
		}
	}

	/**
	 * @return A wrong continuation or null
	 */
	private WrongContinuation fireFunctions(EpcState state) {
		LOG.info("Firing all available functions of " + state);
		// The active functions are copied because firing changes that set; functions enabled
		// during this round are fired in the next pass of runWithoutDecission.
		Vector<EPCFunction> functions = new Vector<EPCFunction>();
		functions.addAll(state.getActiveFunctions());
		for(EPCFunction function : functions) {
			// Fire node
			Activity activity = Activity.getActivity(function.getLabel());
			LOG.info(state.shortName() + ": Fire " + activity + ", " + state.getEnabledLpos().size() + " enabled lpos");
			try{
				// A failed function firing is only logged, and the LPOs are still advanced by its
				// activity.
				state.fire(function, null);
			}catch(Exception e){
				LOG.error("Can not fire node " + function + "! (node.canFire: " + function.canFire() + ")");
				e.printStackTrace();
			}
			LOG.debug(state.shortName() + ": firing " + function);
			
			// Fire lpos
			Vector<LpoState> possibleLpos = new Vector<LpoState>();
			for(LpoState lpo : state.getEnabledLpos()) {
				if(lpo.canFire(activity)) {
					// As at the start, only the first enabled vertex of the activity is fired in
					// each LPO.
					Vertex vertex = lpo.getEnabledVertices(activity).firstElement();
					lpo.fire(vertex);
					possibleLpos.add(lpo);
				}else{
					LOG.info(state.shortName() + ": LPO " + lpo + " can't fire.");
				}
			}
			// No LPO could fire this activity, so the function just fired is a wrong continuation.
			if(possibleLpos.isEmpty()) {
				LOG.info(state.shortName() + ": Wrong continuation found!");
				// The last entry of the fire sequence is the function just fired, so its vertex
				// marks the wrong continuation.
				Vertex wcVertex = state.getVertexForStep(state.getFireSequence().size()-1);
				HashMap<Lpo, HashMap<Vertex, Vector<Vertex>>> specificationPresets = getSpecificationPresets(activity);
				return new WrongContinuation(state, function, wcVertex, specificationPresets, getSpecificationPreLabels(specificationPresets));
			}
			LOG.debug(state.shortName() + ": enabled lpos: " + possibleLpos);
			// LPOs that could not fire are dropped for the rest of this branch, so the set of
			// enabled LPOs can only shrink.
			state.setEnabledLpos(possibleLpos);
		}
		return null;
	}
}
