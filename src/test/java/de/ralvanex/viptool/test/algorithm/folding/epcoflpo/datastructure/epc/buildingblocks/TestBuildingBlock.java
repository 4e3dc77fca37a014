/*
 * Exercises BuildingBlock, which wraps one activity in an EPC function and builds connector
 * structures in front of and behind it. The addPreset and addPostset tests walk the generated
 * graph edge by edge. In these tests each activity set becomes an AND connector whose branches
 * each pass through an XOR to a BlockConnector for one activity, and all such ANDs merge into one
 * XOR next to the function. A second, overlapping set checks that the connector for a shared
 * activity is reused and that its XOR fans out to both ANDs. Other tests cover adding, removing
 * and reading single connectors, and the addToEpc test counts the nodes placed into a fresh EPC
 * and checks that loose ends stand where the block connectors were.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.datastructure.epc.buildingblocks;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPC;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCAndConnector;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCFunction;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCNode;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCXorConnector;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.LooseEnd;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.buildingblocks.ActivitySet;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.buildingblocks.BlockConnector;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.buildingblocks.BuildingBlock;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;

import java.util.Vector;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Test for the {@link BuildingBlock}.
 */
public class TestBuildingBlock {

	/**
	 * Activity for use in blocks.
	 */
	private Activity blockActivity;
	
	/**
	 * Test activity set with activites A, B, and C.
	 */
	private ActivitySet activityset1;
	
	/**
	 * Test activity set with activities C and D.
	 */
	private ActivitySet activityset2;
	
	/**
	 * Sets everything up.
	 * 
	 * @throws Exception nothing is thrown.
	 */
	@Before
	public void setUp() throws Exception {
		this.blockActivity  = Activity.getActivity("BlockActivity");
		this.activityset1 = new ActivitySet();
		this.activityset1.add(Activity.getActivity("A"));
		this.activityset1.add(Activity.getActivity("B"));
		this.activityset1.add(Activity.getActivity("C"));
		// The second set shares only C with the first. The later tests rely on that overlap to see
		// that C's connector is reused while D gets a new one, giving 3 + 1 = 4 connectors instead
		// of 5.
		this.activityset2 = new ActivitySet();
		this.activityset2.add(Activity.getActivity("C"));
		this.activityset2.add(Activity.getActivity("D"));
	}

	/**
	 * Disposes everything.
	 * 
	 * @throws Exception when disposing fails.
	 */
	@After
	public void tearDown() throws Exception {
	}

	/**
	 * Test method for {@link BuildingBlock#BuildingBlock(Activity)}.
	 */
	@Test
	public void testBuildingBlock() {
		final BuildingBlock block = new BuildingBlock(this.blockActivity);
		Assert.assertTrue(block.getActivity().equals(this.blockActivity));
	}

	/**
	 * Test method for {@link BuildingBlock#addPreset(ActivitySet)}.
	 */
	@Test
	public void testAddPreset() {
		// test the creation of the first preset
		final BuildingBlock block = new BuildingBlock(this.blockActivity);
		// The first preset is {A, B, C}, so the block should gain one pre connector per activity.
		// Their order is not checked, which is why the targets are collected into a list and
		// probed with contains.
		block.addPreset(this.activityset1);
		// test the pre connectors
		Assert.assertTrue(block.getPreConnectors().size() + " != " + 3,
				block.getPreConnectors().size() == 3);
		Vector<Activity> targets = new Vector<>();
		for (BlockConnector node : block.getPreConnectors()) {
			targets.add(node.getTarget());
		}
		Assert.assertTrue(targets.contains(Activity.getActivity("A")));
		Assert.assertTrue(targets.contains(Activity.getActivity("B")));
		Assert.assertTrue(targets.contains(Activity.getActivity("C")));
		// test the function
		Assert.assertTrue(block.getFunctions().size() == 1);
		// The block owns exactly one function. Walking backwards from it, each edge's getStart
		// gives the node upstream, so the expected chain is connector, then XOR, then AND, then
		// XOR, then function.
		EPCFunction function = block.getFunctions().firstElement();
		Assert.assertTrue(function.getPreset().size() == 1);
		EPCNode preXor = function.getPreset().firstElement().getStart();
		Assert.assertTrue(preXor instanceof EPCXorConnector);
		Assert.assertTrue(preXor.getPreset().size() == 1);
		EPCNode preAnd = preXor.getPreset().firstElement().getStart();
		Assert.assertTrue(preAnd instanceof EPCAndConnector);
		// The AND has one incoming branch per activity in the set, here 3, and each branch starts
		// at its own XOR that is fed by a single BlockConnector.
		Assert.assertTrue(preAnd.getPreset().size() == 3);
		for (EPCEdge edge : preAnd.getPreset()) {
			EPCNode postXor = edge.getStart();
			Assert.assertTrue(postXor instanceof EPCXorConnector);
			Assert.assertTrue(postXor.getPreset().size() == 1);
			Assert.assertTrue(postXor.getPreset().firstElement().getStart() instanceof BlockConnector);
		}
		
		// test the creation of the second preset
		block.addPreset(this.activityset2);
		// test the pre connectors
		Assert.assertTrue(block.getPreConnectors().size() + " != " + 4,
				block.getPreConnectors().size() == 4);
		// The second preset {C, D} adds only D as a new connector, so the count rises from 3 to 4.
		// The list is cleared so that the contains checks see only the current targets.
		targets.clear();
		for (BlockConnector node : block.getPreConnectors()) {
			targets.add(node.getTarget());
		}
		Assert.assertTrue(targets.contains(Activity.getActivity("A")));
		Assert.assertTrue(targets.contains(Activity.getActivity("B")));
		Assert.assertTrue(targets.contains(Activity.getActivity("C")));
		Assert.assertTrue(targets.contains(Activity.getActivity("D")));
		// test the function
		Assert.assertTrue(function.getPreset().size() == 1);
		// The function still has a single incoming edge, but the XOR before it now merges two
		// ANDs, one for each preset.
		Assert.assertTrue(preXor.getPreset().size() == 2);
		// find the and for the second preset
		EPCNode preAnd2 = null;
		// The XOR's preset was just asserted to hold two edges, so the edge that does not start at
		// the first AND must lead to the second. If both edges started at preAnd, preAnd2 would
		// stay null and the instanceof assertion below would fail.
		for (EPCEdge edge : preXor.getPreset()) {
			if (!edge.getStart().equals(preAnd)) {
				preAnd2 = edge.getStart();
				break;
			}
		}
		Assert.assertTrue(preAnd2 instanceof EPCAndConnector);
		Assert.assertTrue(preAnd2.getPreset().size() == 2);
		// test the first preset's connectors again
		for (EPCEdge edge : preAnd.getPreset()) {
			// These checks are repeated to confirm that adding the second preset left the first
			// AND's three branches intact.
			EPCNode postXor = edge.getStart();
			Assert.assertTrue(postXor instanceof EPCXorConnector);
			Assert.assertTrue(postXor.getPreset().size() == 1);
			Assert.assertTrue(postXor.getPreset().firstElement().getStart() instanceof BlockConnector);
		}
		
		// test that the xors have been used correctly
		Assert.assertTrue(block.getPreConnectors().size() == 4);
		// Each connector has exactly one outgoing edge, which leads to its own XOR. For the shared
		// activity C, that XOR has two outgoing edges, one to each AND, while A, B and D feed only
		// one AND. Any other target fails the test.
		for (BlockConnector node : block.getPreConnectors()) {
			if (node.getTarget().equals(Activity.getActivity("A"))) {
				Assert.assertTrue(node.getPostset().size() == 1);
			} else {
				if (node.getTarget().equals(Activity.getActivity("B"))) {
					Assert.assertTrue(node.getPostset().size() == 1);
				} else {
					if (node.getTarget().equals(Activity.getActivity("C"))) {
						Assert.assertTrue(node.getPostset().size() == 1);
						final EPCNode xor = node.getPostset().firstElement().getEnd();
						Assert.assertTrue(xor instanceof EPCXorConnector);
						Assert.assertTrue(xor.getPostset().size() == 2);
					} else {
						if (node.getTarget().equals(Activity.getActivity("D"))) {
							Assert.assertTrue(node.getPostset().size() == 1);
						} else {
							Assert.fail("Unexpected connector: " + node);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Test method for {@link BuildingBlock#addPostset(ActivitySet)}.
	 */
	@Test
	public void testAddPostset() {
		// test the creation of the first postset
		final BuildingBlock block = new BuildingBlock(this.blockActivity);
		// This mirrors the preset test with the direction reversed. The chain runs forward from
		// the function through an XOR, an AND and a per-activity XOR to the connector, so edges
		// are followed through getPostset and getEnd.
		block.addPostset(this.activityset1);
		// test the post connectors
		Assert.assertTrue(block.getPostConnectors().size() + " != " + 3,
				block.getPostConnectors().size() == 3);
		Vector<Activity> targets = new Vector<>();
		for (BlockConnector node : block.getPostConnectors()) {
			targets.add(node.getTarget());
		}
		Assert.assertTrue(targets.contains(Activity.getActivity("A")));
		Assert.assertTrue(targets.contains(Activity.getActivity("B")));
		Assert.assertTrue(targets.contains(Activity.getActivity("C")));
		// test the function
		Assert.assertTrue(block.getFunctions().size() == 1);
		EPCFunction function = block.getFunctions().firstElement();
		Assert.assertTrue(function.getPostset().size() == 1);
		EPCNode postXor = function.getPostset().firstElement().getEnd();
		Assert.assertTrue(postXor instanceof EPCXorConnector);
		Assert.assertTrue(postXor.getPostset().size() == 1);
		EPCNode postAnd = postXor.getPostset().firstElement().getEnd();
		Assert.assertTrue(postAnd instanceof EPCAndConnector);
		Assert.assertTrue(postAnd.getPostset().size() == 3);
		for (EPCEdge edge : postAnd.getPostset()) {
			EPCNode postXor2 = edge.getEnd();
			Assert.assertTrue(postXor2 instanceof EPCXorConnector);
			Assert.assertTrue(postXor2.getPostset().size() == 1);
			Assert.assertTrue(postXor2.getPostset().firstElement().getEnd() instanceof BlockConnector);
		}
		
		// test the creation of the second postset
		block.addPostset(this.activityset2);
		// test the post connectors
		Assert.assertTrue(block.getPostConnectors().size() + " != " + 4,
				block.getPostConnectors().size() == 4);
		// As on the pre side, the overlap on C means only D is new, so there are 4 post
		// connectors.
		targets.clear();
		for (BlockConnector node : block.getPostConnectors()) {
			targets.add(node.getTarget());
		}
		Assert.assertTrue(targets.contains(Activity.getActivity("A")));
		Assert.assertTrue(targets.contains(Activity.getActivity("B")));
		Assert.assertTrue(targets.contains(Activity.getActivity("C")));
		Assert.assertTrue(targets.contains(Activity.getActivity("D")));
		// test the function
		Assert.assertTrue(function.getPostset().size() == 1);
		// The function keeps its single outgoing edge, and the XOR after it now splits into one
		// AND per postset.
		Assert.assertTrue(postXor.getPostset().size() == 2);
		// find the and for the second postset
		EPCNode postAnd2 = null;
		// This picks the one outgoing edge of the two that does not end at the first AND. A null
		// result fails the instanceof check that follows.
		for (EPCEdge edge : postXor.getPostset()) {
			if (!edge.getEnd().equals(postAnd)) {
				postAnd2 = edge.getEnd();
				break;
			}
		}
		Assert.assertTrue(postAnd2 instanceof EPCAndConnector);
		Assert.assertTrue(postAnd2.getPostset().size() == 2);
		// test the first postset's connectors again
		for (EPCEdge edge : postAnd.getPostset()) {
			EPCNode postXor2 = edge.getEnd();
			Assert.assertTrue(postXor2 instanceof EPCXorConnector);
			Assert.assertTrue(postXor2.getPostset().size() == 1);
			Assert.assertTrue(postXor2.getPostset().firstElement().getEnd() instanceof BlockConnector);
		}
		
		// test that the xors have been used correctly
		Assert.assertTrue(block.getPostConnectors().size() == 4);
		// Every post connector has one incoming edge. C's edge comes from an XOR with two incoming
		// edges, one from each AND, because C belongs to both postsets.
		for (BlockConnector node : block.getPostConnectors()) {
			if (node.getTarget().equals(Activity.getActivity("A"))) {
				Assert.assertTrue(node.getPreset().size() == 1);
			} else {
				if (node.getTarget().equals(Activity.getActivity("B"))) {
					Assert.assertTrue(node.getPreset().size() == 1);
				} else {
					if (node.getTarget().equals(Activity.getActivity("C"))) {
						Assert.assertTrue(node.getPreset().size() == 1);
						final EPCNode xor = node.getPreset().firstElement().getStart();
						Assert.assertTrue(xor instanceof EPCXorConnector);
						Assert.assertTrue(xor.getPreset().size() == 2);
					} else {
						if (node.getTarget().equals(Activity.getActivity("D"))) {
							Assert.assertTrue(node.getPreset().size() == 1);
						} else {
							Assert.fail("Unexpected connector: " + node);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Test method for {@link BuildingBlock#addPreConnector(String)}.
	 */
	@Test
	public void testAddPreConnectorString() {
		final BuildingBlock block = new BuildingBlock(this.blockActivity);
		// The String overload is checked by comparing the target with Activity.getActivity for the
		// same name.
		block.addPreConnector("TestAction");
		
		Assert.assertTrue(block.getPreConnectors().size()==1);
		Assert.assertTrue(block.getPreConnectors().firstElement().getTarget().equals(
				Activity.getActivity("TestAction")));
	}

	/**
	 * Test method for {@link BuildingBlock#addPreConnector(Activity)}.
	 */
	@Test
	public void testAddPreConnectorActivity() {
		final BuildingBlock block = new BuildingBlock(this.blockActivity);
		final Activity activity = Activity.getActivity("TestActivity");
		block.addPreConnector(activity);
		
		Assert.assertTrue(block.getPreConnectors().size()==1);
		Assert.assertTrue(block.getPreConnectors().firstElement().getTarget().equals(
				activity));
	}

	/**
	 * Test method for {@link BuildingBlock#addPostConnector(String)}
	 */
	@Test
	public void testAddPostConnectorString() {
		final BuildingBlock block = new BuildingBlock(this.blockActivity);
		block.addPostConnector("TestAction");
		
		Assert.assertTrue(block.getPostConnectors().size()==1);
		Assert.assertTrue(block.getPostConnectors().firstElement().getTarget().equals(
				Activity.getActivity("TestAction")));
	}

	/**
	 * Test method for {@link BuildingBlock#addPostConnector(Activity)}
	 */
	@Test
	public void testAddPostConnectorActivity() {
		final BuildingBlock block = new BuildingBlock(this.blockActivity);
		final Activity activity = Activity.getActivity("TestActivity");
		block.addPostConnector(activity);
		
		Assert.assertTrue(block.getPostConnectors().size()==1);
		Assert.assertTrue(block.getPostConnectors().firstElement().getTarget().equals(
				activity));
	}

	/**
	 * Test method for {@link BuildingBlock#removePostConnector(BlockConnector)}
	 */
	@Test
	public void testRemovePostConnector() {
		final BuildingBlock block = new BuildingBlock(this.blockActivity);
		final Activity activity = Activity.getActivity("TestActivity");
		block.addPostConnector(activity);
		
		Assert.assertTrue(block.getPostConnectors().size()==1);
		Assert.assertTrue(block.getPostConnectors().firstElement().getTarget().equals(
				activity));
		
		// The connector passed in is the one the block itself returned, so removing it must leave
		// the list empty.
		block.removePostConnector(block.getPostConnectors().firstElement());
		Assert.assertTrue(block.getPostConnectors().isEmpty());
	}

	/**
	 * Test method for {@link BuildingBlock#removePreConnector(BlockConnector)}
	 */
	@Test
	public void testRemovePreConnector() {
		final BuildingBlock block = new BuildingBlock(this.blockActivity);
		final Activity activity = Activity.getActivity("TestActivity");
		block.addPreConnector(activity);
		
		Assert.assertTrue(block.getPreConnectors().size()==1);
		Assert.assertTrue(block.getPreConnectors().firstElement().getTarget().equals(
				activity));
		
		block.removePreConnector(block.getPreConnectors().firstElement());
		Assert.assertTrue(block.getPreConnectors().isEmpty());
	}

	/**
	 * Test method for {@link BuildingBlock#getPostConnectors()}
	 */
	@Test
	public void testGetPostConnectors() {
		final BuildingBlock block = new BuildingBlock(this.blockActivity);
		// A new block starts without connectors, and the list is empty rather than null because
		// isEmpty is called on it.
		Assert.assertTrue(block.getPostConnectors().isEmpty());
		final Activity activity = Activity.getActivity("TestActivity");
		block.addPostConnector(activity);
		
		Assert.assertTrue(block.getPostConnectors().size()==1);
		Assert.assertTrue(block.getPostConnectors().firstElement().getTarget().equals(
				activity));
	}

	/**
	 * Test method for {@link BuildingBlock#getPreConnectors()}
	 */
	@Test
	public void testGetPreConnectors() {
		final BuildingBlock block = new BuildingBlock(this.blockActivity);
		Assert.assertTrue(block.getPreConnectors().isEmpty());
		final Activity activity = Activity.getActivity("TestActivity");
		block.addPreConnector(activity);
		
		Assert.assertTrue(block.getPreConnectors().size()==1);
		Assert.assertTrue(block.getPreConnectors().firstElement().getTarget().equals(
				activity));
	}

	/**
	 * Test method for {@link BuildingBlock#getActivity()}
	 */
	@Test
	public void testGetActivity() {
		final BuildingBlock block = new BuildingBlock(this.blockActivity);
		Assert.assertTrue(block.getActivity().equals(this.blockActivity));
	}

	/**
	 * Test method for {@link BuildingBlock#addToEpc(EPC)}.
	 */
	@Test
	public void testAddToEpc() {
		// prepare a block
		final BuildingBlock block = new BuildingBlock(this.blockActivity);
		// add two presets, there should now be four pre connectors
		block.addPreset(this.activityset1);
		// After {A, B, C} and {C, D}, there are 4 pre connectors because C is shared.
		block.addPreset(this.activityset2);
		Assert.assertTrue(block.getPreConnectors().size() == 4);
		// add one postset
		block.addPostset(this.activityset1);
		// A single postset {A, B, C} yields 3 post connectors.
		Assert.assertTrue(block.getPostConnectors().size() == 3);
		
		// prepare an epc
		final EPC epc = new EPC();
		// The EPC is checked empty first, so the counts after addToEpc come only from this block.
		Assert.assertTrue(epc.getFunctions().isEmpty());
		Assert.assertTrue(epc.getXorConnectors().isEmpty());
		Assert.assertTrue(epc.getAndConnectors().isEmpty());
		Assert.assertTrue(epc.getLooseEnds().isEmpty());
		
		// add the block to the epc
		block.addToEpc(epc);
		// test that everything has been added:
		Assert.assertTrue(epc.getFunctions().size() + " != 1",
				epc.getFunctions().size() == 1);
		// There are 9 XORs. On the pre side, 1 sits before the function and 4 serve A, B, C and D.
		// On the post side, 1 sits after the function and 3 serve A, B and C.
		Assert.assertTrue(epc.getXorConnectors().size() + " != 9",
				epc.getXorConnectors().size() == 9);
		// There are 3 ANDs, one for each preset and one for the postset. There are 7 loose ends,
		// one for each of the 4 pre connectors and 3 post connectors.
		Assert.assertTrue(epc.getAndConnectors().size() == 3);
		Assert.assertTrue(epc.getLooseEnds().size() == 7);
		
		// test that the epc uses the new instances:
		Assert.assertTrue(block.getFunctions().size() == 1);
		// The function is taken from the EPC, not from the block, and its surroundings are walked
		// to check that LooseEnd nodes stand where the block's BlockConnector nodes were.
		EPCFunction epcFunction = epc.getFunctions().firstElement();
		Assert.assertTrue(epcFunction.getPreset().size() == 1);
		EPCNode preXor = epcFunction.getPreset().firstElement().getStart();
		Assert.assertTrue(preXor instanceof EPCXorConnector);
		Assert.assertTrue(preXor.getPreset().size() == 2);
		// The order of the XOR's incoming edges is not relied on. If the first AND found has 2
		// branches, it is the {C, D} one, so the two are swapped to make preAnd1 the three-branch
		// {A, B, C} AND.
		EPCNode preAnd1 = preXor.getPreset().get(0).getStart();
		EPCNode preAnd2 = preXor.getPreset().get(1).getStart();
		if (preAnd1.getPreset().size() == 2) {
			preAnd1 = preXor.getPreset().get(1).getStart();
			preAnd2 = preXor.getPreset().get(0).getStart();
		}
		Vector<Activity> activities = new Vector<Activity>();
		Assert.assertTrue(preAnd1.getPreset().size() == 3);
		for (EPCEdge edge : preAnd1.getPreset()) {
			EPCNode xor = edge.getStart();
			Assert.assertTrue(xor instanceof EPCXorConnector);
			Assert.assertTrue(xor.getPreset().size() == 1);
			// Each branch XOR starts at a LooseEnd with no incoming edges. getEnd on that LooseEnd
			// gives its activity, which is collected to compare against the set.
			EPCNode loose = xor.getPreset().firstElement().getStart();
			Assert.assertTrue(loose instanceof LooseEnd);
			Assert.assertTrue(loose.getPreset().isEmpty());
			activities.add(((LooseEnd)loose).getEnd());
		}
		Assert.assertTrue(activities.size() == 3);
		Assert.assertTrue(activities.contains(Activity.getActivity("A")));
		Assert.assertTrue(activities.contains(Activity.getActivity("B")));
		Assert.assertTrue(activities.contains(Activity.getActivity("C")));
		activities.clear();
		// C's loose end is reached again here through its shared XOR, so C appears in both
		// collected lists.
		Assert.assertTrue(preAnd2.getPreset().size() == 2);
		for (EPCEdge edge : preAnd2.getPreset()) {
			EPCNode xor = edge.getStart();
			Assert.assertTrue(xor instanceof EPCXorConnector);
			Assert.assertTrue(xor.getPreset().size() == 1);
			EPCNode loose = xor.getPreset().firstElement().getStart();
			Assert.assertTrue(loose instanceof LooseEnd);
			Assert.assertTrue(loose.getPreset().isEmpty());
			activities.add(((LooseEnd)loose).getEnd());
		}
		Assert.assertTrue(activities.size() == 2);
		Assert.assertTrue(activities.contains(Activity.getActivity("C")));
		Assert.assertTrue(activities.contains(Activity.getActivity("D")));
		
		// test the postXor
		Assert.assertTrue(epcFunction.getPostset().size() == 1);
		// The post side has only one postset, so a single AND sits behind the XOR after the
		// function.
		EPCNode postXor = epcFunction.getPostset().firstElement().getEnd();
		Assert.assertTrue(postXor instanceof EPCXorConnector);
		Assert.assertTrue(postXor.getPreset().size() == 1);
		EPCNode postAnd = postXor.getPostset().firstElement().getEnd();
		Assert.assertTrue(postAnd instanceof EPCAndConnector);
		activities.clear();
		Assert.assertTrue(postAnd.getPostset().size() == 3);
		for (EPCEdge edge : postAnd.getPostset()) {
			EPCNode xor = edge.getEnd();
			Assert.assertTrue(xor instanceof EPCXorConnector);
			Assert.assertTrue(xor.getPostset().size() == 1);
			// On this side the loose ends are sinks, so their postsets are empty and getEnd gives
			// the activity each one stands for.
			EPCNode loose = xor.getPostset().firstElement().getEnd();
			Assert.assertTrue(loose instanceof LooseEnd);
			Assert.assertTrue(loose.getPostset().isEmpty());
			activities.add(((LooseEnd)loose).getEnd());
		}
		Assert.assertTrue(activities.size() == 3);
		Assert.assertTrue(activities.contains(Activity.getActivity("A")));
		Assert.assertTrue(activities.contains(Activity.getActivity("B")));
		Assert.assertTrue(activities.contains(Activity.getActivity("C")));
	}
}
