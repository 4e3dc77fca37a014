// Stand-in for the host workbench's API: only the members this project calls.
package viptool.epc.io;

import viptool.base.wizard.IWizard;
import viptool.base.wizard.NewFileWizard;

/**
 * The provider of EPC files.
 */
public class EpcFileProvider {

	/**
	 * @return a wizard that creates a new .epc file
	 */
	public IWizard getNewFileWizard() {
		return new NewFileWizard("epc");
	}
}
