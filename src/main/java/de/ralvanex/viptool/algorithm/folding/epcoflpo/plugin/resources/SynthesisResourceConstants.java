package de.ralvanex.viptool.algorithm.folding.epcoflpo.plugin.resources;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.plugin.resources.action.ActionConstants;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.plugin.resources.cursor.CursorConstants;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.plugin.resources.icon.IconConstants;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.plugin.resources.image.ImageConstants;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.plugin.resources.menu.MenuConstants;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.plugin.resources.toolbar.ToolbarConstants;

import viptool.util.resources.ResourceConstants;

/**
 * A constant collection of all resources used by this bundle plug-in.
 *
 */
public interface SynthesisResourceConstants extends
		ResourceConstants,
		ActionConstants,
		CursorConstants,
		IconConstants,
		ImageConstants,
		MenuConstants,
		ToolbarConstants {

}
