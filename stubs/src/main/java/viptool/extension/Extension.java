// Stand-in for the host workbench's API: an extension registers its actions and context menu from its XML resources.
package viptool.extension;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import viptool.base.IWorkbench;
import viptool.base.action.AbstractFileSelectionAction;
import viptool.util.XMLUtils;

/**
 * A plug-in that the workbench loads.
 */
public abstract class Extension {

	private IWorkbench workbench_;
	private final Map<String, AbstractFileSelectionAction> actions_ = new HashMap<String, AbstractFileSelectionAction>();
	private final List<AbstractFileSelectionAction> contextMenu_ = new ArrayList<AbstractFileSelectionAction>();

	public void initialize(IWorkbench workbench) {
		workbench_ = workbench;
	}

	public IWorkbench getWorkbench() {
		return workbench_;
	}

	/**
	 * Creates each action that the given resource names: an "action" element with an "id" and the
	 * action's "class".
	 */
	protected void registerActions(String path) {
		NodeList actions = readResource(path).getElementsByTagName("action");
		for (int i = 0; i < actions.getLength(); i++) {
			Element action = (Element) actions.item(i);
			try {
				Object instance = Class.forName(action.getAttribute("class"), true, getClass().getClassLoader())
						.getDeclaredConstructor().newInstance();
				actions_.put(action.getAttribute("id"), (AbstractFileSelectionAction) instance);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create the action " + action.getAttribute("id"), e);
			}
		}
	}

	/**
	 * Adds an item to the file context menu for each "item" element of the given resource, which
	 * names a registered action by its "action" id.
	 */
	protected void registerContextMenu(String path) {
		NodeList items = readResource(path).getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++) {
			String id = ((Element) items.item(i)).getAttribute("action");
			if (!actions_.containsKey(id)) {
				throw new IllegalStateException("No action is registered as " + id);
			}
			contextMenu_.add(actions_.get(id));
		}
	}

	/**
	 * @return the actions of the file context menu's items, in the menu's order
	 */
	public List<AbstractFileSelectionAction> getContextMenu() {
		return contextMenu_;
	}

	private Element readResource(String path) {
		String name = getResourceBase() + "/" + path;
		URL url = getClass().getResource(name);
		if (url == null) {
			throw new IllegalStateException("Missing resource " + name + " of " + getClass().getName());
		}
		try {
			return XMLUtils.parseXMLFile(url.toURI()).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the resource " + name, e);
		}
	}

	public abstract void terminate();

	public abstract String getName();

	protected abstract String getResourceBase();
}
