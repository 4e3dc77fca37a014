package de.ralvanex.viptool.test.algorithm.folding.epcoflpo;

import de.ralvanex.viptool.test.algorithm.folding.epcoflpo.datastructure.AllDatastructureTests;
import de.ralvanex.viptool.test.algorithm.folding.epcoflpo.logic.AllLogicTests;
import de.ralvanex.viptool.test.algorithm.folding.epcoflpo.test.AllTestTests;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Runs the data structure, test-helper and logic suites in the listed order.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({
	AllDatastructureTests.class,
	AllTestTests.class,
	AllLogicTests.class
})
public class AllTests {

}
