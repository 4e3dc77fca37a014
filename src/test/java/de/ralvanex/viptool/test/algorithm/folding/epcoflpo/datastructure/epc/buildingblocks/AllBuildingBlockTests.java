/*
 * Groups the BlockConnector and BuildingBlock test classes into one JUnit 4 suite so that both run
 * together.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.datastructure.epc.buildingblocks;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({TestBlockConnector.class, TestBuildingBlock.class})
public class AllBuildingBlockTests {

}
