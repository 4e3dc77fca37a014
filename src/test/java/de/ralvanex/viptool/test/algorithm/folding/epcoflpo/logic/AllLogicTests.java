/*
 * Groups the two logic test classes into one JUnit suite so they run together.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.logic;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses(
{ TestEpcFoldingAlgorithm.class, TestFindWrongContinuation.class })
public class AllLogicTests
{

}
