/*
 * Unit tests for EPC. Each test builds a fresh EPC, adds functions, connectors or loose ends,
 * wires them with connect, and asserts on the EPC's collections or on the preset and postset edges
 * of single nodes. Edges are read by casting the first element of getPreset or getPostset to
 * EPCEdge, so the tests expect those lists to hold EPCEdge objects. The marking tests compare
 * canFire before and after edges are marked.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.datastructure.epc;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPC;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCAndConnector;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCConnector;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCFunction;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCNode;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCXorConnector;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.LooseEnd;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;

import java.util.Vector;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestEPC {
	
	/**
	 * Fixtures are empty; no state is shared between tests because each test creates its own EPC.
	 */
	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	/**
	 * Test {@link EPC#addLooseEnd(Activity, Activity, boolean)}
	 * and {@link EPC#getLooseEnds()}
	 */
	@Test
	public void testAddLooseEnd() {
		EPC epc = new EPC();
		// The two loose ends swap start and end activity and differ in the flag; the test expects
		// both to be kept, giving size 2.
		LooseEnd loose1 = epc.addLooseEnd(Activity.getActivity("Start"), Activity.getActivity("End"), true);
		LooseEnd loose2 = epc.addLooseEnd(Activity.getActivity("End"), Activity.getActivity("Start"), false);
		Assert.assertTrue(epc.getLooseEnds().size() == 2);
		Assert.assertTrue(epc.getLooseEnds().contains(loose1));
		Assert.assertTrue(epc.getLooseEnds().contains(loose2));
	}
	
	/**
	 * Test {@link EPC#removeAllLoseEnds()}
	 */
	@Test
	public void testRemoveAllLoseEnds() {
		EPC epc = new EPC();
		LooseEnd loose1 = epc.addLooseEnd(Activity.getActivity("Start"), Activity.getActivity("End"), true);
		LooseEnd loose2 = epc.addLooseEnd(Activity.getActivity("End"), Activity.getActivity("Start"), false);
		Assert.assertTrue(epc.getLooseEnds().size() == 2);
		Assert.assertTrue(epc.getLooseEnds().contains(loose1));
		Assert.assertTrue(epc.getLooseEnds().contains(loose2));
		// Name kept as declared on EPC; afterwards the loose-end list must be empty.
		epc.removeAllLoseEnds();
		Assert.assertTrue(epc.getLooseEnds().isEmpty());
	}

	/**
	 * Test {@link EPC#addFunction(String)}
	 */
	@Test
	public void testAddFunction() {
		EPC epc = new EPC();
		EPCFunction function = epc.addFunction("testFunction");
		Assert.assertTrue(epc.getFunctions().size() == 1);
		Assert.assertTrue(epc.getFunctions().contains(function));
	}

	/**
	 * Test {@link EPC#addAndConnector()}
	 */
	@Test
	public void testAddAndConnector() {
		EPC epc = new EPC();
		EPCAndConnector and = epc.addAndConnector();
		Assert.assertTrue(epc.getAndConnectors().size() == 1);
		Assert.assertTrue(epc.getAndConnectors().contains(and));
	}

	/**
	 * Test {@link EPC#addXorConnector()}
	 */
	@Test
	public void testAddXorConnector() {
		EPC epc = new EPC();
		EPCXorConnector xor = epc.addXorConnector();
		Assert.assertTrue(epc.getXorConnectors().size() == 1);
		Assert.assertTrue(epc.getXorConnectors().contains(xor));
	}

	/**
	 * Test {@link EPC#removeUselessConnectors()}
	 */
	@Test
	public void testRemoveUselessConnectors() {
		// Builds function1 → xor → function2, so the xor has exactly one incoming and one outgoing
		// edge.
		EPC epc = new EPC();
		EPCFunction function1 = epc.addFunction("function1");
		EPCFunction function2 = epc.addFunction("function2");
		EPCXorConnector xor = epc.addXorConnector();
		epc.connect(function1, xor);
		epc.connect(xor, function2);

		Assert.assertTrue(((EPCEdge)function1.getPostset().firstElement()).getEnd().equals(xor));
		Assert.assertTrue(((EPCEdge)function2.getPreset().firstElement()).getStart().equals(xor));
		Assert.assertTrue(((EPCEdge)xor.getPreset().firstElement()).getStart().equals(function1));
		Assert.assertTrue(((EPCEdge)xor.getPostset().firstElement()).getEnd().equals(function2));
		// These size checks pin down the one-in, one-out shape that makes the connector removable.
		Assert.assertTrue(xor.getPreset().size() == 1);
		Assert.assertTrue(xor.getPostset().size() == 1);
		Assert.assertTrue(epc.getXorConnectors().size() == 1);

		// After removal no xor remains, and function1's first postset edge now ends at function2,
		// so the connector is bridged by a direct edge rather than left as a gap.
		epc.removeUselessConnectors();
		Assert.assertTrue(epc.getXorConnectors().isEmpty());
		Assert.assertTrue(((EPCEdge)function1.getPostset().firstElement()).getEnd().equals(function2));
		Assert.assertTrue(((EPCEdge)function2.getPreset().firstElement()).getStart().equals(function1));
	}

	/**
	 * Test {@link EPC#connect}
	 */
	@Test
	public void testConnect() {
		EPC epc = new EPC();
		EPCFunction function1 = epc.addFunction("function1");
		EPCFunction function2 = epc.addFunction("function2");
		epc.connect(function1, function2);

		// One connect call must show up on both sides: in function1's postset and in function2's
		// preset.
		Assert.assertTrue(((EPCEdge)function1.getPostset().firstElement()).getEnd().equals(function2));
		Assert.assertTrue(((EPCEdge)function2.getPreset().firstElement()).getStart().equals(function1));
	}

	/**
	 * Test {@link EPC#disconnect}
	 */
	@Test
	public void testDisconnect() {
		EPC epc = new EPC();
		EPCFunction function1 = epc.addFunction("function1");
		EPCFunction function2 = epc.addFunction("function2");
		epc.connect(function1, function2);

		Assert.assertTrue(((EPCEdge)function1.getPostset().firstElement()).getEnd().equals(function2));
		Assert.assertTrue(((EPCEdge)function2.getPreset().firstElement()).getStart().equals(function1));

		// disconnect must remove the edge from both the start node's postset and the end node's
		// preset.
		epc.disconnect(function1, function2);
		Assert.assertTrue(function1.getPostset().isEmpty());
		Assert.assertTrue(function2.getPreset().isEmpty());
	}

	/**
	 * Test {@link EPC#getFunctions()}
	 */
	@Test
	public void testGetFunctions() {
		EPC epc = new EPC();
		// A new EPC starts with no functions.
		Assert.assertTrue(epc.getFunctions().isEmpty());
		EPCFunction function1 = epc.addFunction("function1");
		EPCFunction function2 = epc.addFunction("function2");
		Assert.assertTrue(epc.getFunctions().size() == 2);
		Assert.assertTrue(epc.getFunctions().contains(function1));
		Assert.assertTrue(epc.getFunctions().contains(function2));
	}

	/**
	 * Test {@link EPC#getAndConnectors()}
	 */
	@Test
	public void testGetAndConnectors() {
		EPC epc = new EPC();
		Assert.assertTrue(epc.getAndConnectors().isEmpty());
		EPCConnector con1 = epc.addAndConnector();
		EPCConnector con2 = epc.addAndConnector();
		Assert.assertTrue(epc.getAndConnectors().size() == 2);
		Assert.assertTrue(epc.getAndConnectors().contains(con1));
		Assert.assertTrue(epc.getAndConnectors().contains(con2));
	}

	/**
	 * Test {@link EPC#getXorConnectors()}
	 */
	@Test
	public void testGetXorConnectors() {
		EPC epc = new EPC();
		Assert.assertTrue(epc.getXorConnectors().isEmpty());
		EPCConnector con1 = epc.addXorConnector();
		EPCConnector con2 = epc.addXorConnector();
		Assert.assertTrue(epc.getXorConnectors().size() == 2);
		Assert.assertTrue(epc.getXorConnectors().contains(con1));
		Assert.assertTrue(epc.getXorConnectors().contains(con2));
	}

	/**
	 * Test {@link EPC#canFire(Vector)}
	 */
	@Test
	public void testCanFire() {
		EPC epc = new EPC();
		EPCFunction function1 = epc.addFunction("function1");
		EPCFunction function2 = epc.addFunction("function2");

		// Functions with no incoming edges can fire.
		Assert.assertTrue(function1.canFire());
		Assert.assertTrue(function2.canFire());
		Vector<EPCNode> nodes = new Vector<EPCNode>();
		nodes.add(function1);
		nodes.add(function2);
		Assert.assertTrue(epc.canFire(nodes));

		epc.connect(function1, function2);
		// Any exception from setMarked is only printed; the assertions below still run and report
		// the failure.
		try {
			((EPCEdge)function1.getPostset().firstElement()).setMarked(false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With its only incoming edge unmarked, function2 can no longer fire, and canFire over
		// both nodes turns false even though function1 still can.
		Assert.assertFalse(function2.canFire());
		Assert.assertFalse(epc.canFire(nodes));
	}

	/**
	 * Test {@link EPC#markWithInitialMarking()}
	 */
	@Test
	public void testMarkWithInitialMarking() {
		// Chain function1 → function2 → function3.
		EPC epc = new EPC();
		EPCFunction function1 = epc.addFunction("function1");
		EPCFunction function2 = epc.addFunction("function2");
		EPCFunction function3 = epc.addFunction("function3");
		epc.connect(function1, function2);
		epc.connect(function2, function3);
		epc.markWithInitialMarking();
		// The test expects the initial marking to mark the edge out of function1 but not the edge
		// out of function2, so only function3 is blocked.
		Assert.assertTrue(function1.canFire());
		Assert.assertTrue(function2.canFire());
		Assert.assertFalse(function3.canFire());
	}

	/**
	 * Test {@link EPC#getInitialNodes()}
	 */
	@Test
	public void testGetInitialNodes() {
		EPC epc = new EPC();
		EPCFunction function1 = epc.addFunction("function1");
		EPCFunction function2 = epc.addFunction("function2");
		EPCFunction function3 = epc.addFunction("function3");
		epc.connect(function1, function2);
		epc.connect(function2, function3);
		// Only function1 has an empty preset, so it is the single initial node.
		Assert.assertTrue(epc.getInitialNodes().size() == 1);
		Assert.assertTrue(epc.getInitialNodes().contains(function1));
	}

	/**
	 * Test {@link EPC#getAllEdges()}
	 */
	@Test
	public void testGetAllEdges() {
		EPC epc = new EPC();
		EPCFunction function1 = epc.addFunction("function1");
		EPCFunction function2 = epc.addFunction("function2");
		EPCFunction function3 = epc.addFunction("function3");
		epc.connect(function1, function2);
		epc.connect(function2, function3);
		// Two connect calls give two edges; each edge sits in its start node's postset and its end
		// node's preset.
		Assert.assertTrue(epc.getAllEdges().size() == 2);
		
		// function1's preset and function3's postset are empty, and containsAll of an empty list
		// is always true.
		Assert.assertTrue(epc.getAllEdges().containsAll(function1.getPreset()));
		Assert.assertTrue(epc.getAllEdges().containsAll(function1.getPostset()));

		Assert.assertTrue(epc.getAllEdges().containsAll(function2.getPreset()));
		Assert.assertTrue(epc.getAllEdges().containsAll(function2.getPostset()));

		Assert.assertTrue(epc.getAllEdges().containsAll(function3.getPreset()));
		Assert.assertTrue(epc.getAllEdges().containsAll(function3.getPostset()));
	}
}
