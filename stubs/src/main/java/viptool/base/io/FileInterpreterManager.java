// Stand-in for the host workbench's API: only the members this project calls.
package viptool.base.io;

import java.util.Arrays;
import java.util.List;

/**
 * Holds the workbench's providers of file types.
 */
public class FileInterpreterManager {

	private final List<Object> providers_;

	public FileInterpreterManager(Object... providers) {
		providers_ = Arrays.asList(providers);
	}

	/**
	 * @return the provider of the given class, or null if the workbench has none
	 */
	public <T> T getFileInterpreterProvider(Class<T> providerClass) {
		for (Object provider : providers_) {
			if (providerClass.isInstance(provider)) {
				return providerClass.cast(provider);
			}
		}
		return null;
	}
}
