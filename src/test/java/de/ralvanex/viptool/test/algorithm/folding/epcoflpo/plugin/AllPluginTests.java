package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.plugin;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Runs the tests of the plug-in; add new plug-in test classes here.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ TestEpcFoldingExtension.class })
public class AllPluginTests {

}
