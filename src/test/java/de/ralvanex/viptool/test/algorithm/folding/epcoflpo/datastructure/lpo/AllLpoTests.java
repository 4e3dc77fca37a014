/*
 * Groups the four LPO data-structure test classes so JUnit runs them as one suite.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.datastructure.lpo;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses( { TestActivity.class, TestLpo.class, TestLpoEdge.class,
		TestVertex.class })
public class AllLpoTests {

}
