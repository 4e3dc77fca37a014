package de.ralvanex.viptool.algorithm.folding.epcoflpo.plugin.resources.menu;

/**
 * A constants collection for all resource paths related to menus.
 * 
 */
public interface MenuConstants {
	
	// The path to the XML file that contains all menus and submenus related to the Synthesis plug-in
	public final static String XML_CONTEXTMENU_SYNTHESIS_LPOSSS = "menu/contextmenu.xml"; //$NON-NLS-1$
}
