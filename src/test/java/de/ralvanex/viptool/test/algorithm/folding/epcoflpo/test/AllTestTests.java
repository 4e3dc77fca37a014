/*
 * Groups the LPO generator tests into one JUnit suite so they run together.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.test;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.junit.runners.Suite.SuiteClasses;

@RunWith(Suite.class)
@SuiteClasses({TestTestLpoGenerator.class})
public class AllTestTests {

}
