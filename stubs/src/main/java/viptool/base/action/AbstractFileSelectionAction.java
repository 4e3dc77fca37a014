// Stand-in for the host workbench's API: only the members this project calls.
package viptool.base.action;

import java.awt.event.ActionEvent;
import java.io.Serializable;

import viptool.base.gui.selection.IAbstractFileSelection;

/**
 * An action of a file context menu, performed on the selected files.
 */
public abstract class AbstractFileSelectionAction implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Performs the action on the selection. The host's views take note of the selection here; the
	 * stand-in has none, so there is nothing to do.
	 */
	public void actionPerformed(ActionEvent event, IAbstractFileSelection selection) {
	}
}
