package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.run;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Runs the tests of the command-line mains; add new run test classes here.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ TestRun.class })
public class AllRunTests {

}
