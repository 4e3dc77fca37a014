package de.ralvanex.viptool.algorithm.folding.epcoflpo.plugin.resources.toolbar;

/**
 * A constants collection for all resource paths related to toolbars.
 * 
 */
public interface ToolbarConstants {
	// Currently no toolbars are defined in this editor support.
}
