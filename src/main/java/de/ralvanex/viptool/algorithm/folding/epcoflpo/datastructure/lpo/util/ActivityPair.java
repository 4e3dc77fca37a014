/*
 * Holds a start and an end Activity with a fixed integer distance, plus a list of LpoEdges that
 * starts empty and grows through the two add methods. getPairEdges returns the live Vector, so
 * callers that change it change the pair.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.util;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.LpoEdge;

import java.util.Vector;

public class ActivityPair {

	private Activity start;
	private Activity end;
	private Vector<LpoEdge> pairEdges;
	/**
	 * Set once in the constructor; ActivityPairDistanceComparator sorts pairs by this value.
	 */
	private int distance;
	
	public ActivityPair(Activity start,Activity end, int distance){
		this.start=start;
		this.end=end;
		this.distance=distance;
		this.pairEdges=new Vector<LpoEdge>();
	}
	
	public Vector<LpoEdge> getPairEdges() {
		return pairEdges;
	}

	public void addPairEdge(LpoEdge pairEdge) {
		this.pairEdges.add(pairEdge);
	}
	
	public void addAllPairEdges(Vector<LpoEdge> pairEdges){
		this.pairEdges.addAll(pairEdges);
	}

	public Activity getStart() {
		return start;
	}

	public Activity getEnd() {
		return end;
	}
	
	public String toString(){
		return "("+start+", "+end+")";
	}

	public int getDistance() {
		return distance;
	}
	
	
	
}
