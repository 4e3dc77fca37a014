package de.ralvanex.viptool.algorithm.folding.epcoflpo.plugin.resources.image;

/**
 * A constants collection for all resource paths related to images.
 * 
 */
public interface ImageConstants {
	// Currently no images are defined in this editor support.
}
