package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.io;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Runs the tests of reading and writing files; add new io test classes here.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ TestLpoFiles.class })
public class AllIoTests {

}
