/*
 * JUnit 4 suite that runs the EPC and LPO data-structure suites together; a new data-structure
 * suite must be listed in SuiteClasses to run here.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.datastructure;

import de.ralvanex.viptool.test.algorithm.folding.epcoflpo.datastructure.epc.AllEpcTests;
import de.ralvanex.viptool.test.algorithm.folding.epcoflpo.datastructure.lpo.AllLpoTests;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
	AllEpcTests.class,
	AllLpoTests.class,
})
public class AllDatastructureTests {

}
