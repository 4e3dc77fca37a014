package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.datastructure.epc.buildingblocks;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.buildingblocks.BlockConnector;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.buildingblocks.BuildingBlock;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Test for the {@link BlockConnector}.
 */
public class TestBlockConnector {
	
	/**
	 * The used building block.
	 */
	private BuildingBlock block;
	
	/**
	 * An activity.
	 */
	private Activity target;
	
	/**
	 * Another activity to be used in blocks.
	 */
	private Activity blockActivity;

	/**
	 * Sets everything up.
	 * 
	 * @throws Exception nothing is thrown.
	 */
	@Before
	public void setUp() throws Exception {
		// Activities are fetched by name, and the tests rely on two lookups of the same name
		// comparing equal.
		this.target = Activity.getActivity("ConnectorTestActivity");
		this.blockActivity = Activity.getActivity("BlockActivity");
		this.block = new BuildingBlock(this.blockActivity);
	}

	/**
	 * Disposes everything.
	 * 
	 * @throws Exception only thrown, when disposing fails.
	 */
	@After
	public void tearDown() throws Exception {
	}

	/**
	 * Test method for {@link BlockConnector#canFire()}.
	 */
	@Test
	public void testCanFire() {
		final BlockConnector connector = new BlockConnector(this.block, this.target);
		// A connector that has just been built, with no edges, must report that it cannot fire.
		Assert.assertFalse(connector.canFire());
	}

	/**
	 * Test method for the {@link BlockConnector} constructor.
	 */
	@Test
	public void testBlockConnector() {
		// getTarget must return the activity passed as the second constructor argument.
		final BlockConnector connector = new BlockConnector(this.block, this.target);
		Assert.assertTrue(connector.getTarget().equals(this.target));
	}

	/**
	 * Test method for {@link BlockConnector#equals(Object)}.
	 */
	@Test
	public void testEqualsObject() {
		final BlockConnector connector1 = new BlockConnector(this.block, this.target);
		final BlockConnector connector2 = new BlockConnector(this.block, this.target);
		// Two separate connector instances on the same block and target must compare equal.
		Assert.assertTrue(connector1.equals(connector2));
	}
}
