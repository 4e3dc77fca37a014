package de.ralvanex.viptool.algorithm.folding.epcoflpo.plugin.resources.cursor;

/**
 * A constants collection for all resource paths related to cursors.
 * 
 */
public interface CursorConstants {
	// Currently no cursors are defined here.
}
