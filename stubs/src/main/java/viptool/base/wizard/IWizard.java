// Stand-in for the host workbench's API: only the members this project calls.
package viptool.base.wizard;

/**
 * A dialog that the workbench plays through with the user.
 */
public interface IWizard {

	/**
	 * Ends the dialog with what the user typed.
	 * 
	 * @param input the user's answer, or null or empty if the user pressed Cancel
	 */
	void performFinish(String input);
}
