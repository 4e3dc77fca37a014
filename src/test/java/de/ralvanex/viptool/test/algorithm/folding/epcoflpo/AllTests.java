/*
 * Gathers the six sub-suites of this folding package into one JUnit 4 entry point, so running this
 * single class runs every test the sub-suites reference.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo;

import de.ralvanex.viptool.test.algorithm.folding.epcoflpo.datastructure.AllDatastructureTests;
import de.ralvanex.viptool.test.algorithm.folding.epcoflpo.io.AllIoTests;
import de.ralvanex.viptool.test.algorithm.folding.epcoflpo.logic.AllLogicTests;
import de.ralvanex.viptool.test.algorithm.folding.epcoflpo.plugin.AllPluginTests;
import de.ralvanex.viptool.test.algorithm.folding.epcoflpo.run.AllRunTests;
import de.ralvanex.viptool.test.algorithm.folding.epcoflpo.test.AllTestTests;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Runs the data structure, test-helper, logic, io, run and plug-in suites in the listed order.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({
	// A sub-suite that is not listed in this array is skipped when this class is run, so any new
	// sub-suite must be added here.
	AllDatastructureTests.class,
	AllTestTests.class,
	AllLogicTests.class,
	AllIoTests.class,
	AllRunTests.class,
	AllPluginTests.class
})
public class AllTests {

}
