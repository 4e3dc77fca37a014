package de.ralvanex.viptool.algorithm.folding.epcoflpo.plugin.resources.icon;

/**
 * A constants collection for all resource paths related to icons.
 * 
 */
public interface IconConstants {
	// Currently no icons are defined in this editor support.
}
