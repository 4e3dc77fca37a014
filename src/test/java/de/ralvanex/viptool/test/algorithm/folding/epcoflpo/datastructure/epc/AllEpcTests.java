/*
 * JUnit 4 suite grouping the EPC data-structure tests: the EPC graph itself, its connector, edge
 * and function classes, loose ends, and the nested building-block suite.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.datastructure.epc;

import de.ralvanex.viptool.test.algorithm.folding.epcoflpo.datastructure.epc.buildingblocks.AllBuildingBlockTests;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
	TestEPC.class,
	TestEPCAndConnector.class,
	TestEPCEdge.class,
	TestEPCFunction.class,
	TestEPCXorConnector.class,
	TestLooseEnd.class,
	AllBuildingBlockTests.class
})
public class AllEpcTests {

}
