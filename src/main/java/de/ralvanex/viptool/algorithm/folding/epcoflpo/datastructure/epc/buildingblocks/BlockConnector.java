/*
 * Marks where a building block attaches to a neighbouring activity. It records the target
 * activity, never fires, and equals another connector when both belong to blocks of the same
 * activity and point to the same target.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.buildingblocks;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCNode;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlockConnector extends EPCNode {

    /**
     * Define a logger for this class.
     */
    private static final Logger LOG = LoggerFactory.getLogger(BlockConnector.class);

    private Activity targetActivity;
    
    public BlockConnector(BuildingBlock epc, Activity target) {
	super(epc);
	this.targetActivity = target;
    }

    /** @return the activity this connector leads to. */
    public Activity getTarget() {
	return targetActivity;
    }

    @Override
    public boolean canFire() {
	return false;
    }

    @Override
    public void fire(EPCNode end) {
	LOG.error("A block connector can't fire!");
    }  

    @Override
    public boolean equals(Object obj) {
	if (obj instanceof BlockConnector) {
	    // The casts rely on the owning EPC being a BuildingBlock, which the constructor's
	    // parameter type requires. The connector's own node identity plays no part, so connectors
	    // in two different blocks of the same activity compare equal.
	    Activity blockActivity = ((BuildingBlock) getEpc()).getActivity();
	    Activity otherActivity = ((BuildingBlock) ((BlockConnector) obj).getEpc()).getActivity();
	    
	    if (blockActivity.equals(otherActivity) && getTarget().equals(((BlockConnector) obj).getTarget())) {
		return true;
	    }   
	}
	return false;
    }

    @Override
    public String getLabel() {
	return "Block connector from " + ((BuildingBlock)getEpc()).getActivity().getLabel() + " to " + getTarget();
    }

    @Override
    public String toString() {
	return getLabel();
    }

}
