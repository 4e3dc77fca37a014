/*
 * Holds activities, repeats allowed, as a multiset: equals compares two sets ignoring order but
 * counting repeats, while containsActivitySet tests subset inclusion ignoring repeats.
 * BuildingBlock stores its presets and postsets as these sets.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.buildingblocks;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;

import java.util.Vector;

public class ActivitySet extends Vector<Activity> {

    /**
     * Constant for serialization.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public boolean equals (Object obj) {
	if (obj == null || !(obj instanceof ActivitySet)) {
	    return false;
	}

	// Working copy of this set; each match in the loop removes one occurrence, so an activity
	// repeated here must be repeated equally often in the other set.
	Vector<Activity> activities = new Vector<Activity>();
	activities.addAll(this);

	ActivitySet other = (ActivitySet) obj;

	if (other.size() != this.size()) {
	    return false;
	}
	
	// Example: [a,a,b] against [a,b,b] passes the size test, removes a and then b, and the second
	// b finds nothing left, so the result is false.
	for (Activity a : other) {
	    if (!activities.contains(a)) {
		return false;
	    } else {
		activities.remove(a);
	    }
	}

	if (activities.isEmpty()) {
	    return true;
	} else {
	    return false;
	}
    }

    public boolean containsActivitySet(ActivitySet other) {
	// Repeats are ignored here: [a] contains [a,a] because each element is only looked up, never
	// consumed.
	for (Activity a: other) {
	    if (!contains(a)) {
		return false;
	    }
	}
	return true;
    }

}
