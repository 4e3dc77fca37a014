/*
 * Orders pairs by ascending distance: distances 2 and 5 give 2-5=-3, so the first pair sorts
 * first.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.util;

import java.util.Comparator;

public class ActivityPairDistanceComparator implements Comparator<ActivityPair> {
	
	
	public int compare(ActivityPair o1, ActivityPair o2) {
		return (o1.getDistance()-o2.getDistance());
	}

}
