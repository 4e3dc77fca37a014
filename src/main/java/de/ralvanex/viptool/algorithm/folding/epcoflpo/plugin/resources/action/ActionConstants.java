package de.ralvanex.viptool.algorithm.folding.epcoflpo.plugin.resources.action;

/**
 * A constants collection for all resource paths related to actions.
 *
 */
public interface ActionConstants {
	
	// The path to the XML file that contains all actions related to the Synthesis plug-in 
	public final static String XML_ACTIONS_SYNTHESIS_LPOSSS = "action/actions.xml"; //$NON-NLS-1$
}
