/*
 * Unit tests for loose ends, which are built directly by a constructor. It takes the EPC, a start
 * activity, an end activity and a flag telling whether the loose end is outgoing. Activities come
 * from Activity.getActivity by name, and the tests rely on repeated calls with the same name
 * giving equal activities. The tests check the stored fields and that canFire is false. They also
 * check that matches pairs an outgoing Start-to-End loose end with an incoming one whose
 * activities are swapped, and that equality takes the direction flag into account.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.datastructure.epc;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPC;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.LooseEnd;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;

import org.junit.After;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests for the {@link LooseEnd} class.
 * 
 */
public class TestLooseEnd {

	private EPC epc;
	
	
	/**
	 * @throws java.lang.Exception
	 */
	@Before
	public void setUp() throws Exception {
		this.epc = new EPC();
	}

	/**
	 * @throws java.lang.Exception
	 */
	@After
	public void tearDown() throws Exception {
	}

	/**
	 * Test method for {@link LooseEnd#canFire()}.
	 */
	@Test
	public void testCanFire() {
		LooseEnd looseEnd = new LooseEnd(epc, Activity.getActivity("Start"), Activity.getActivity("End"), true);
		
		// Even with the outgoing flag set, a newly built loose end must report that it cannot
		// fire.
		assertFalse(looseEnd.canFire());
	}

	/**
	 * Test method for the {@link LooseEnd} constructor.
	 */
	@Test
	public void testLooseEnd() {
		LooseEnd looseEnd = new LooseEnd(epc, Activity.getActivity("Start"), Activity.getActivity("End"), false);
		
		assertFalse(looseEnd.isOutgoingLooseEnd());
		// getActivity is called again here, so this holds only if the same name gives an equal
		// activity.
		assertTrue(looseEnd.getStart().equals(Activity.getActivity("Start")));
		assertTrue(looseEnd.getEnd().equals(Activity.getActivity("End")));
		assertTrue(looseEnd.getEpc().equals(epc));
	}

	/**
	 * Test method for {@link LooseEnd#isOutgoingLooseEnd()}.
	 */
	@Test
	public void testIsOutgoingLooseEnd() {
		LooseEnd looseEnd = new LooseEnd(epc, Activity.getActivity("Start"), Activity.getActivity("End"), true);
		
		assertTrue(looseEnd.isOutgoingLooseEnd());
		
		looseEnd = new LooseEnd(epc, Activity.getActivity("Start"), Activity.getActivity("End"), false);
		
		assertFalse(looseEnd.isOutgoingLooseEnd());
	}

	/**
	 * Test method for {@link LooseEnd#getStart()}.
	 */
	@Test
	public void testGetStart() {
		LooseEnd looseEnd = new LooseEnd(epc, Activity.getActivity("Start"), Activity.getActivity("End"), true);
		
		assertTrue(looseEnd.getStart().equals(Activity.getActivity("Start")));
	}

	/**
	 * Test method for {@link LooseEnd#getEnd()}.
	 */
	@Test
	public void testGetEnd() {
		LooseEnd looseEnd = new LooseEnd(epc, Activity.getActivity("Start"), Activity.getActivity("End"), true);
		
		assertTrue(looseEnd.getEnd().equals(Activity.getActivity("End")));
	}

	/**
	 * Test method for {@link LooseEnd#matches(LooseEnd)}.
	 */
	@Test
	public void testMatches() {
		LooseEnd looseEnd = new LooseEnd(epc, Activity.getActivity("Start"), Activity.getActivity("End"), true);
		// Start and end are swapped and the flag is reversed; this is the pairing that matches
		// must accept.
		LooseEnd otherLooseEnd = new LooseEnd(epc, Activity.getActivity("End"), Activity.getActivity("Start"), false);
		
		assertTrue(looseEnd.matches(otherLooseEnd));
	}

	/**
	 * Test method for {@link LooseEnd#equals(java.lang.Object)}.
	 */
	@Test
	public void testEqualsObject() {
		LooseEnd looseEnd = new LooseEnd(epc, Activity.getActivity("Start"), Activity.getActivity("End"), true);
		LooseEnd otherLooseEnd = new LooseEnd(epc, Activity.getActivity("Start"), Activity.getActivity("End"), true);
		LooseEnd thirdLooseEnd = new LooseEnd(epc, Activity.getActivity("Start"), Activity.getActivity("End"), false);
		
		assertTrue(looseEnd.equals(otherLooseEnd));
		// The activities are the same but the flag is opposite, so the two must not be equal;
		// equality therefore includes the direction.
		assertTrue(!looseEnd.equals(thirdLooseEnd));
		
	}

}
