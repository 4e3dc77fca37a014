/*
 * Exercises EpcFolding on the LPOs returned by TestLpoGenerator.getPaperLpos, checking each stage
 * of the fold separately. Every test uses the same call order. addToSpecification loads the LPOs,
 * then generateBuildingBlocks is given getSpecification() and returns a map from Activity to
 * BuildingBlock, and mergeBlocks joins those blocks into an EPC or returns null.
 * testGenerateBuildingBlocks pins the connector targets and node counts of each block.
 * testMergeBlocks walks the merged EPC from its single initial node to the final function,
 * checking node types and preset/postset sizes at each step. Each test builds its own EpcFolding,
 * so no algorithm state is shared between tests.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.logic;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPC;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCAndConnector;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCFunction;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCNode;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCXorConnector;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.buildingblocks.BlockConnector;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.buildingblocks.BuildingBlock;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Lpo;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.logic.EpcFolding;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.run.TestPaperExample;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.test.TestLpoGenerator;

import java.util.HashMap;
import java.util.Vector;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestEpcFoldingAlgorithm {


	/**
	 * Runs before every test so that logging used by the algorithm is configured; no test asserts
	 * anything about log output.
	 */
	@Before
	public void setUp() throws Exception {
		TestPaperExample.prepareLogger();
	}


	/**
	 * Nothing to release, since each test creates its own EpcFolding and LPOs.
	 */
	@After
	public void tearDown() throws Exception {
	}

	
	/**
	 * Checks that the specification holds exactly as many entries as were added and that each
	 * added LPO is found in it, so none is dropped or duplicated.
	 */
	@Test
	public void testAddToSpecification() {
		EpcFolding algo = new EpcFolding();
		Vector<Lpo> lpos = TestLpoGenerator.getPaperLpos();
		
		algo.addToSpecification(lpos);		
		
		Assert.assertTrue(algo.getSpecification().size() == lpos.size());
		for(Lpo lpo: lpos) {
			Assert.assertTrue(algo.getSpecification().contains(lpo));
		}
	}
	
	
	/**
	 * Only asserts that runAlgo returns a non-null result once the specification is filled; the
	 * shape of a merged EPC is checked step by step in testMergeBlocks.
	 */
	@Test
	public void testRunAlgo() {
		EpcFolding algo = new EpcFolding();
		Vector<Lpo> lpos = TestLpoGenerator.getPaperLpos();
		
		algo.addToSpecification(lpos);		
		
		Assert.assertNotNull(algo.runAlgo());
	}
	
	
	
	
	/**
	 * Runs block generation and merging explicitly instead of through runAlgo, and only requires a
	 * non-null EPC for the complete block map.
	 */
	@Test
	public void testGetEpc() {
		EpcFolding algo = new EpcFolding();
		Vector<Lpo> lpos = TestLpoGenerator.getPaperLpos();
		
		algo.addToSpecification(lpos);		
		
		// Blocks are built from getSpecification() rather than the local vector, so this also
		// depends on addToSpecification having stored the LPOs.
		HashMap<Activity, BuildingBlock> blocks = algo.generateBuildingBlocks(algo.getSpecification());
		
		Assert.assertNotNull(algo.mergeBlocks(blocks));	
	}
	
	
	
	/**
	 * Negative case: mergeBlocks must return null, not throw, when a block's loose end has no
	 * partner block in the map.
	 */
	@Test
	public void testMergeBlocksWithoutMatchingLooseEnd() {
		EpcFolding algo = new EpcFolding();
		algo.addToSpecification(TestLpoGenerator.getPaperLpos());
		HashMap<Activity, BuildingBlock> blocks = algo.generateBuildingBlocks(algo.getSpecification());
		// Without A's block, the loose ends that lead to A find no partner.
		blocks.remove(Activity.getActivity("A"));

		Assert.assertNull(algo.mergeBlocks(blocks));
	}
	
	
	
	/**
	 * Pins the block decomposition of the example: nine activities including ST and FI, and for
	 * each block the activities its pre- and post-connectors point to plus its numbers of XOR
	 * connectors, AND connectors and functions.
	 */
	@Test
	public void testGenerateBuildingBlocks() {
		EpcFolding algo = new EpcFolding();
		Vector<Lpo> lpos = TestLpoGenerator.getPaperLpos();
		
		algo.addToSpecification(lpos);
		
		HashMap<Activity, BuildingBlock> blocks = algo.generateBuildingBlocks(algo.getSpecification());
		
		// check whether the right number of blocks is there
		Assert.assertTrue(blocks.keySet().size() == 9);
		
		Assert.assertTrue(blocks.keySet().contains(Activity.getActivity("ST")));
		Assert.assertTrue(blocks.keySet().contains(Activity.getActivity("FI")));
		Assert.assertTrue(blocks.keySet().contains(Activity.getActivity("A")));
		Assert.assertTrue(blocks.keySet().contains(Activity.getActivity("B")));
		Assert.assertTrue(blocks.keySet().contains(Activity.getActivity("C")));
		Assert.assertTrue(blocks.keySet().contains(Activity.getActivity("D")));
		Assert.assertTrue(blocks.keySet().contains(Activity.getActivity("E")));
		Assert.assertTrue(blocks.keySet().contains(Activity.getActivity("F")));
		Assert.assertTrue(blocks.keySet().contains(Activity.getActivity("G")));		
		
		// check the activity flag
		for(Activity activity: blocks.keySet()) {
			// The map key and the block's own getActivity() must agree, so a block cannot be filed
			// under a different activity.
			Assert.assertTrue(blocks.get(activity).getActivity().equals(activity));
			
		}
		
		
		// STARTBLOCK
		BuildingBlock start = blocks.get(Activity.getActivity("ST"));
		// The start block has no incoming connector and one outgoing connector, to A, and the test
		// expects no XOR or AND nodes, only its one function.
		Assert.assertTrue(start.getPreConnectors().size() == 0);
		Assert.assertTrue(start.getPostConnectors().size() == 1);
		Assert.assertTrue(start.getPostConnectors().firstElement().getTarget().equals(Activity.getActivity("A")));
		
		for(EPCNode node: start.getXorConnectors()) {
			// Prints each XOR connector's preset and postset sizes to stderr before the count
			// assertion, so a failing count can be diagnosed from the output.
			System.err.println("XOR: pre: "+node.getPreset().size()+", post: "+node.getPostset().size());
		}
		// The message string carries the actual count into the failure report.
		Assert.assertTrue(""+start.getXorConnectors().size()+" != 0", 
				start.getXorConnectors().size() == 0);
		Assert.assertTrue(start.getAndConnectors().size() == 0);
		Assert.assertTrue(start.getFunctions().size() == 1);
		
		
		
		
		// BLOCK A
		BuildingBlock a = blocks.get(Activity.getActivity("A"));
		// A is entered from ST and from G, and G is also among A's successors, so the example
		// contains a cycle between A and G.
		Assert.assertTrue(a.getPreConnectors().size() == 2);
		Assert.assertTrue(a.getPostConnectors().size() == 4);
		
		// Connector targets are collected into a list so membership can be checked regardless of
		// the order in which the connectors were created.
		Vector<Activity> preAc = new Vector<Activity>();
		for(BlockConnector con: a.getPreConnectors()) {
			preAc.add(con.getTarget());
		}
		Assert.assertTrue(preAc.contains(Activity.getActivity("ST")));
		Assert.assertTrue(preAc.contains(Activity.getActivity("G")));
		
		Vector<Activity> postAc = new Vector<Activity>();
		for(BlockConnector con: a.getPostConnectors()) {
			postAc.add(con.getTarget());
		}
		Assert.assertTrue(postAc.contains(Activity.getActivity("B")));
		Assert.assertTrue(postAc.contains(Activity.getActivity("D")));
		Assert.assertTrue(postAc.contains(Activity.getActivity("E")));
		Assert.assertTrue(postAc.contains(Activity.getActivity("G")));
		
		// Counts only; which connector joins which loose end is checked after merging, in
		// testMergeBlocks.
		Assert.assertTrue(a.getXorConnectors().size() == 3);
		Assert.assertTrue(a.getAndConnectors().size() == 2);
		Assert.assertTrue(a.getFunctions().size() == 1);
		
		
		
		
		// BLOCK B
		BuildingBlock b = blocks.get(Activity.getActivity("B"));
		// B, C, D and E are expected to be plain sequence steps: one connector in, one out, a
		// single function and no XOR or AND nodes.
		Assert.assertTrue(b.getPreConnectors().size() == 1);
		Assert.assertTrue(b.getPostConnectors().size() == 1);
		Assert.assertTrue(b.getPreConnectors().firstElement().getTarget().equals(Activity.getActivity("A")));
		Assert.assertTrue(b.getPostConnectors().firstElement().getTarget().equals(Activity.getActivity("C")));
		Assert.assertTrue(b.getXorConnectors().size() == 0);
		Assert.assertTrue(b.getAndConnectors().size() == 0);
		Assert.assertTrue(b.getFunctions().size() == 1);
		
		
		
		// BLOCK C
		BuildingBlock c = blocks.get(Activity.getActivity("C"));
		Assert.assertTrue(c.getPreConnectors().size() == 1);
		Assert.assertTrue(c.getPostConnectors().size() == 1);
		Assert.assertTrue(c.getPreConnectors().firstElement().getTarget().equals(Activity.getActivity("B")));
		// C, D and E all hand over to F, which is why F's block is expected to have three
		// pre-connectors.
		Assert.assertTrue(c.getPostConnectors().firstElement().getTarget().equals(Activity.getActivity("F")));
		Assert.assertTrue(c.getXorConnectors().size() == 0);
		Assert.assertTrue(c.getAndConnectors().size() == 0);
		Assert.assertTrue(c.getFunctions().size() == 1);
		
		
		
		
		
		// BLOCK D
		BuildingBlock d = blocks.get(Activity.getActivity("D"));
		Assert.assertTrue(d.getPreConnectors().size() == 1);
		Assert.assertTrue(d.getPostConnectors().size() == 1);
		Assert.assertTrue(d.getPreConnectors().firstElement().getTarget().equals(Activity.getActivity("A")));
		Assert.assertTrue(d.getPostConnectors().firstElement().getTarget().equals(Activity.getActivity("F")));
		Assert.assertTrue(d.getXorConnectors().size() == 0);
		Assert.assertTrue(d.getAndConnectors().size() == 0);
		Assert.assertTrue(d.getFunctions().size() == 1);
		
		
		
		
		// BLOCK E
		BuildingBlock e = blocks.get(Activity.getActivity("E"));
		Assert.assertTrue(e.getPreConnectors().size() == 1);
		Assert.assertTrue(e.getPostConnectors().size() == 1);
		Assert.assertTrue(e.getPreConnectors().firstElement().getTarget().equals(Activity.getActivity("A")));
		Assert.assertTrue(e.getPostConnectors().firstElement().getTarget().equals(Activity.getActivity("F")));
		Assert.assertTrue(e.getXorConnectors().size() == 0);
		Assert.assertTrue(e.getAndConnectors().size() == 0);
		Assert.assertTrue(e.getFunctions().size() == 1);
		
		
		
		// BLOCK G
		BuildingBlock g = blocks.get(Activity.getActivity("G"));
		// G has one predecessor, A, and two successors, FI and A; exactly one XOR node is expected
		// in its block.
		Assert.assertTrue(g.getPreConnectors().size() == 1);
		Assert.assertTrue(g.getPostConnectors().size() == 2);
		Assert.assertTrue(g.getPreConnectors().firstElement().getTarget().equals(Activity.getActivity("A")));
		
		// postAc still holds A's targets, so it is cleared first; otherwise stale entries could
		// satisfy the contains checks below.
		postAc.clear();
		for(BlockConnector con: g.getPostConnectors()) {
			postAc.add(con.getTarget());
		}
		Assert.assertTrue(postAc.contains(Activity.getActivity("FI")));
		Assert.assertTrue(postAc.contains(Activity.getActivity("A")));
		
		Assert.assertTrue(g.getXorConnectors().size() == 1);
		Assert.assertTrue(g.getAndConnectors().size() == 0);
		Assert.assertTrue(g.getFunctions().size() == 1);
		
		
		
		
		// BLOCK F
		BuildingBlock f = blocks.get(Activity.getActivity("F"));
		Assert.assertTrue(f.getPreConnectors().size() == 3);
		Assert.assertTrue(f.getPostConnectors().size() == 1);
		
		preAc.clear();
		for(BlockConnector con: f.getPreConnectors()) {
			preAc.add(con.getTarget());
		}
		Assert.assertTrue(preAc.contains(Activity.getActivity("C")));
		Assert.assertTrue(preAc.contains(Activity.getActivity("D")));
		Assert.assertTrue(preAc.contains(Activity.getActivity("E")));
		
		Assert.assertTrue(f.getPostConnectors().firstElement().getTarget().equals(Activity.getActivity("FI")));
		
		// F's function must have a single incoming edge whose tail (getStart) is an XOR node with
		// two incoming edges and one outgoing edge.
		EPCNode funcf = f.getFunctions().firstElement();
		Assert.assertTrue(funcf.getPreset().size() == 1);
		EPCNode xor = funcf.getPreset().firstElement().getStart();
		Assert.assertTrue(xor instanceof EPCXorConnector);
		Assert.assertTrue(xor.getPostset().size() == 1);
		Assert.assertTrue(""+xor.getPreset().size()+" != 2", 
				xor.getPreset().size() == 2);
		
		// These counts include the XOR node found above.
		Assert.assertTrue(f.getXorConnectors().size() == 2);
		Assert.assertTrue(f.getAndConnectors().size() == 2);
		Assert.assertTrue(f.getFunctions().size() == 1);
		
		
		
		
		
		// BLOCK FI
		BuildingBlock fi = blocks.get(Activity.getActivity("FI"));
		// FI is entered from F and G and has no outgoing connector; one XOR node is expected in
		// its block.
		Assert.assertTrue(fi.getPreConnectors().size() == 2);
		Assert.assertTrue(fi.getPostConnectors().size() == 0);
		
		// preAc is reused from block F and must be emptied before collecting FI's predecessors.
		preAc.clear();
		for(BlockConnector con: fi.getPreConnectors()) {
			preAc.add(con.getTarget());
		}
		Assert.assertTrue(preAc.contains(Activity.getActivity("F")));
		Assert.assertTrue(preAc.contains(Activity.getActivity("G")));

		Assert.assertTrue(fi.getXorConnectors().size() == 1);
		Assert.assertTrue(fi.getAndConnectors().size() == 0);
		Assert.assertTrue(fi.getFunctions().size() == 1);
	}
	
	
	
	/**
	 * Walks the merged EPC along edges from the unique initial node, naming connectors xor1 to
	 * xor7 and and1 to and4 in the order they are reached; getEnd() follows an edge forward and
	 * getStart() goes back to its source.
	 */
	@Test
	public void testMergeBlocks() {
		EpcFolding algo = new EpcFolding();
		Vector<Lpo> lpos = TestLpoGenerator.getPaperLpos();
		
		algo.addToSpecification(lpos);
		
		HashMap<Activity, BuildingBlock> blocks = algo.generateBuildingBlocks(algo.getSpecification());
		
		EPC epc = algo.mergeBlocks(blocks);
		
		Assert.assertNotNull(epc);
		
		
		// Exactly one initial node is expected, and it must be the ST function.
		Assert.assertTrue(""+epc.getInitialNodes().size()+" != 1", 
				epc.getInitialNodes().size() == 1);
		
		EPCNode start = epc.getInitialNodes().firstElement();
		Assert.assertTrue(start instanceof EPCFunction);
		Assert.assertTrue(start.getLabel().equals("ST"));
		Assert.assertTrue(start.getPostset().size() == 1);
		EPCNode xor1 = start.getPostset().firstElement().getEnd();
		Assert.assertTrue(xor1 instanceof EPCXorConnector);
		// xor1 has two incoming edges, from ST and from xor3 behind G, as confirmed later by the
		// identity check against xor1.
		Assert.assertTrue(""+xor1.getPreset().size()+" != 2", 
				xor1.getPreset().size() == 2);
		Assert.assertTrue(xor1.getPostset().size() == 1);
		
		
		EPCNode a = xor1.getPostset().firstElement().getEnd();
		Assert.assertTrue(a instanceof EPCFunction);
		Assert.assertTrue(a.getPreset().size() == 1);
		Assert.assertTrue(a.getPostset().size() == 1);
		
		EPCNode xor2 = a.getPostset().firstElement().getEnd();
		Assert.assertTrue(xor2 instanceof EPCXorConnector);
		Assert.assertTrue(xor2.getPreset().size() == 1);
		Assert.assertTrue(xor2.getPostset().size() == 3);
		
		// sort the successors of xor2 into G, the AND connector leading to B and the one leading to E
		EPCNode g = null;
		EPCNode and1 = null;
		EPCNode and2 = null;
		EPCFunction b = null;
		EPCFunction e = null;
		// Identification relies on node types. The only function directly after xor2 is G. Each
		// other successor is an AND connector whose first or second outgoing edge ends in a
		// function, B or E, and that label decides whether it is and1 or and2.
		for(EPCEdge edge: xor2.getPostset()) {
			if(edge.getEnd() instanceof EPCFunction) {
				g = edge.getEnd();				
			} else {
				if(edge.getEnd().getPostset().get(0).getEnd()
						instanceof EPCFunction) {
					EPCFunction func = (EPCFunction) edge.getEnd().getPostset().get(0).getEnd();
					
					if(func.getLabel().equals("B")) {
						b = func;
						and1 = edge.getEnd();
					} else {
						e = func;
						and2 = edge.getEnd();
					}
					
				} else {
					EPCFunction func = (EPCFunction) edge.getEnd().getPostset().get(1).getEnd();
					
					if(func.getLabel().equals("B")) {
						b = func;
						and1 = edge.getEnd();
					} else {
						e = func;
						and2 = edge.getEnd();
					}
				}
				
			}
		}
		
		// G has one edge in, from xor2, and one edge out, to xor3.
		Assert.assertTrue(g instanceof EPCFunction);
		Assert.assertTrue(g.getPreset().size() == 1);
		Assert.assertTrue(g.getPostset().size() == 1);
		
		EPCNode xor3 = g.getPostset().firstElement().getEnd();
		Assert.assertTrue(xor3 instanceof EPCXorConnector);
		Assert.assertTrue(xor3.getPreset().size() == 1);
		Assert.assertTrue(xor3.getPostset().size() == 2);
		
		// xor3 leads back to xor1 and on to xor7; comparing with xor1 by identity picks the other
		// edge whatever the postset order.
		EPCNode xor7 = null;
		if(xor3.getPostset().get(0).getEnd() == xor1) {
			xor7 = xor3.getPostset().get(1).getEnd();
		} else {
			xor7 = xor3.getPostset().get(0).getEnd();
		}
		Assert.assertTrue(xor7 instanceof EPCXorConnector);
		Assert.assertTrue(xor7.getPreset().size() == 2);
		Assert.assertTrue(xor7.getPostset().size() == 1);
		
		// FI has one incoming edge and an empty postset, so it ends the walk.
		EPCNode fi = xor7.getPostset().firstElement().getEnd();
		Assert.assertTrue(fi instanceof EPCFunction);
		Assert.assertTrue(fi.getPreset().size() == 1);
		Assert.assertTrue(fi.getPostset().isEmpty());
		
		
		
		Assert.assertTrue(and1 instanceof EPCAndConnector);
		Assert.assertTrue(and1.getPreset().size() == 1);
		Assert.assertTrue(and1.getPostset().size() == 2);
		// and1's postset holds B and xor4 in unknown order; the entry that is not a function is
		// xor4, and the function must be the same B object found earlier.
		EPCNode xor4 = null;
		if(and1.getPostset().get(0).getEnd() instanceof EPCFunction) {
			xor4 = and1.getPostset().get(1).getEnd();
			Assert.assertTrue(and1.getPostset().get(0).getEnd() == b);
		} else {
			xor4 = and1.getPostset().get(0).getEnd();
			Assert.assertTrue(and1.getPostset().get(1).getEnd() == b);
		}
		Assert.assertTrue(xor4 instanceof EPCXorConnector);
		// xor4 has two incoming edges, from and1 and and2, and leads on to D.
		Assert.assertTrue(xor4.getPreset().size() == 2);
		Assert.assertTrue(xor4.getPostset().size() == 1);
		
		
		
		
		Assert.assertTrue(b instanceof EPCFunction);
		Assert.assertTrue(b.getPreset().size() == 1);
		Assert.assertTrue(b.getPostset().size() == 1);
		
		EPCNode c = b.getPostset().firstElement().getEnd();
		Assert.assertTrue(c instanceof EPCFunction);
		Assert.assertTrue(c.getPreset().size() == 1);
		Assert.assertTrue(c.getPostset().size() == 1);
		
		// and3 joins C with the branch coming from xor5 and needs both of them.
		EPCNode and3 = c.getPostset().firstElement().getEnd();
		Assert.assertTrue(and3 instanceof EPCAndConnector);
		Assert.assertTrue(and3.getPreset().size() == 2);
		Assert.assertTrue(and3.getPostset().size() == 1);
		
		
		
		
		EPCNode d = xor4.getPostset().firstElement().getEnd();
		Assert.assertTrue(d instanceof EPCFunction);
		Assert.assertTrue(d.getPreset().size() == 1);
		Assert.assertTrue(d.getPostset().size() == 1);
		
		EPCNode xor5 = d.getPostset().firstElement().getEnd();
		Assert.assertTrue(xor5 instanceof EPCXorConnector);
		Assert.assertTrue(xor5.getPreset().size() == 1);
		Assert.assertTrue(xor5.getPostset().size() == 2);
		
		// xor5 sends D's output either to and3 or to another node; whichever postset entry is not
		// and3 is taken as and4, later checked to be the AND after E.
		EPCNode and4 = null;
		if(xor5.getPostset().get(0).getEnd() == and3) {
			and4 = xor5.getPostset().get(1).getEnd();
		} else {
			Assert.assertTrue(xor5.getPostset().get(1).getEnd() == and3);
			and4 = xor5.getPostset().get(0).getEnd();
		}
		
		
		Assert.assertTrue(and2 instanceof EPCAndConnector);
		Assert.assertTrue(and2.getPreset().size() == 1);
		Assert.assertTrue(and2.getPostset().size() == 2);
		
		// and2 must hang directly off xor2, just like and1.
		Assert.assertTrue(and2.getPreset().firstElement().getStart() == xor2);
		// and2's two successors are E and xor4, in either order, so D is also reachable on the E
		// path.
		Assert.assertTrue(and2.getPostset().get(0).getEnd() == e
				|| and2.getPostset().get(0).getEnd() == xor4);
		Assert.assertTrue(and2.getPostset().get(1).getEnd() == e
				|| and2.getPostset().get(1).getEnd() == xor4);
		
		Assert.assertTrue(e instanceof EPCFunction);
		Assert.assertTrue(e.getPreset().size() == 1);
		Assert.assertTrue(e.getPostset().size() == 1);
		
		Assert.assertTrue(e.getPostset().firstElement().getEnd() == and4);
		
		Assert.assertTrue(and4 instanceof EPCAndConnector);
		Assert.assertTrue(and4.getPreset().size() == 2);
		Assert.assertTrue(and4.getPostset().size() == 1);
		
		// xor6 merges the two AND joins and3 and and4, so F is reached through either combination
		// of branches.
		EPCNode xor6 = and4.getPostset().firstElement().getEnd();
		Assert.assertTrue(xor6 instanceof EPCXorConnector);
		Assert.assertTrue(xor6.getPreset().size() == 2);
		Assert.assertTrue(xor6.getPostset().size() == 1);
		
		Assert.assertTrue(xor6.getPreset().get(0).getStart() == and3
				|| xor6.getPreset().get(0).getStart() == and4);
		Assert.assertTrue(xor6.getPreset().get(1).getStart() == and3
				|| xor6.getPreset().get(1).getStart() == and4);
		
		EPCNode f = xor6.getPostset().firstElement().getEnd();
		Assert.assertTrue(f instanceof EPCFunction);
		Assert.assertTrue(f.getPreset().size() == 1);
		Assert.assertTrue(f.getPostset().size() == 1);
		
		// F feeds the same xor7 that G reaches, so both routes end in FI.
		Assert.assertTrue(f.getPostset().firstElement().getEnd() == xor7);
	}
}
