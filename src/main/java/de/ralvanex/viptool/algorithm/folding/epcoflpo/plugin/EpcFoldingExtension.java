package de.ralvanex.viptool.algorithm.folding.epcoflpo.plugin;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.plugin.resources.SynthesisResourceConstants;

import viptool.base.IWorkbench;
import viptool.extension.Extension;

/**
 * Represents the extension that will provide all the actions that the ViP-Tool
 * framework can interact with.
 */
public class EpcFoldingExtension extends Extension {

	/**
	 * The instance of this singleton class.
	 */
	private static EpcFoldingExtension instance_ = null;

	/**
	 * The default constructor.
	 */
	public EpcFoldingExtension() {
		// Only one instance may exist at a time. A second construction throws until terminate()
		// clears the field.
		if (instance_ != null) {
			throw new IllegalStateException("The extension has already been created!");
		}

		instance_ = this;
	}

	/**
	 * Retrieves the instance of this singleton class.
	 * 
	 * @return The instance of the extension
	 * @throws IllegalStateException
	 *             Will be thrown if the extension has not been created yet
	 */
	public static synchronized EpcFoldingExtension getInstance() {
		if (instance_ == null) {
			throw new IllegalStateException("The extension has not been created yet!");
		}

		return instance_;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initialize(IWorkbench workbench) {

		super.initialize(workbench);

		/**
		 * Register our own components.
		 */
		registerActions(SynthesisResourceConstants.XML_ACTIONS_SYNTHESIS_LPOSSS);
		registerContextMenu(SynthesisResourceConstants.XML_CONTEXTMENU_SYNTHESIS_LPOSSS);
	}

	/**
	 * {@inheritDoc}
	 */
	public void terminate() {

		// Clearing the field allows a new instance to be constructed. getInstance() throws until
		// that happens.
		instance_ = null;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		return "SynthesisOfLPO_SSS";
	}

	/**
	 * {@inheritDoc}
	 */
	protected String getResourceBase() {
		return "resources";
	}
}
