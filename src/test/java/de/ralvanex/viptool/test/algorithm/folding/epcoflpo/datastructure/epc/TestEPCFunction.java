/*
 * Unit tests for EPC function nodes, which the tests place between the two XOR connectors made in
 * setUp. For canFire and fire a function has one incoming and one outgoing edge: marking the
 * incoming edge enables it, and firing moves that mark to the outgoing edge. The other tests cover
 * edge bookkeeping at two levels. The add and remove edge methods change only the function's own
 * preset or postset. connectToPredecessor, connectToSuccessor and the disconnect methods must
 * update both the function and the neighbouring connector. A function fresh from addFunction has
 * an empty preset and postset, which the exact size checks rely on.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.datastructure.epc;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPC;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCFunction;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCXorConnector;

import java.util.Vector;

import org.junit.After;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests for the {@link EPCFunction} class.
 * 
 */
public class TestEPCFunction {

	private EPC epc;
	
	private EPCXorConnector preXor, postXor;
	
	/**
	 * @throws java.lang.Exception
	 */
	@Before
	public void setUp() throws Exception {
		this.epc = new EPC();
		
		this.preXor = epc.addXorConnector();
		this.postXor = epc.addXorConnector();
	}

	/**
	 * @throws java.lang.Exception
	 */
	@After
	public void tearDown() throws Exception {
	}

	/**
	 * Test method for {@link EPCFunction#canFire()}.
	 */
	@Test
	public void testCanFire() {
		EPCFunction function = epc.addFunction("testFunction");
		
		// epc.connect creates the edges, so getPreset().firstElement() below is the single edge
		// coming from preXor.
		epc.connect(preXor, function);
		epc.connect(function, postXor);

		try {
			// The edge is unmarked explicitly, so the test starts from a known state however new
			// edges are initialised.
			function.getPreset().firstElement().setMarked(false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		assertFalse(function.canFire());
		
		try {
			Vector<EPCFunction> markSources = new Vector<>();
			markSources.add(epc.addFunction("TestFunction"));
			
			function.getPreset().firstElement().setMarked(true, markSources);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The function has only one incoming edge, so marking that edge is enough to enable it.
		assertTrue(function.canFire());
	}

	/**
	 * Test method for {@link EPCFunction#fire}.
	 */
	@Test
	public void testFire() {
		EPCFunction function = epc.addFunction("testFunction");
		
		epc.connect(preXor, function);
		epc.connect(function, postXor);

		try {
			Vector<EPCFunction> markSources = new Vector<>();
			markSources.add(epc.addFunction("TestFunction"));
			
			function.getPreset().firstElement().setMarked(true, markSources);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// fire gets null as its argument; the function's single outgoing edge is still
			// expected to receive the mark.
			function.fire(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Firing consumes the incoming mark and places it on the outgoing edge.
		assertFalse(function.getPreset().firstElement().isMarked());
		
		assertTrue(function.getPostset().firstElement().isMarked());
	}

	/**
	 * Test method for {@link EPCFunction#getLabel()}.
	 */
	@Test
	public void testGetLabel() {
		EPCFunction function = epc.addFunction("testFunction");
		
		assertTrue(function.getLabel().equals("testFunction"));
	}

	/**
	 * Test method for {@link EPCFunction#addIncomingEdge(EPCEdge)}.
	 */
	@Test
	public void testAddIncomingEdge() {
		EPCFunction function = epc.addFunction("testFunction");
		// The edge comes from the static factory rather than epc.connect, so only the explicit add
		// below is under test.
		EPCEdge edge = EPCEdge.getEdge(preXor, function, epc);
		
		function.addIncomingEdge(edge);
		
		// A size of exactly one shows the edge was recorded once and nothing else was added.
		assertTrue(function.getPreset().size() == 1);
		assertTrue(function.getPreset().contains(edge));
	}

	/**
	 * Test method for {@link EPCFunction#removeIncomingEdge(EPCEdge)}.
	 */
	@Test
	public void testRemoveIncomingEdge() {
		EPCFunction function = epc.addFunction("testFunction");
		EPCEdge edge = EPCEdge.getEdge(preXor, function, epc);
		
		function.addIncomingEdge(edge);
		
		assertTrue(function.getPreset().contains(edge));
		
		// Removing the only incoming edge must leave the preset empty.
		function.removeIncomingEdge(edge);
		
		assertTrue(function.getPreset().isEmpty());
	}

	/**
	 * Test method for {@link EPCFunction#addOutgoingEdge(EPCEdge)}.
	 */
	@Test
	public void testAddOutgoingEdge() {
		EPCFunction function = epc.addFunction("testFunction");
		// The function is the start of this edge, so it belongs in the function's postset.
		EPCEdge edge = EPCEdge.getEdge(function, postXor, epc);
		
		function.addOutgoingEdge(edge);
		
		// A size of exactly one shows that only this outgoing edge was recorded.
		assertTrue(function.getPostset().size() == 1);
		assertTrue(function.getPostset().contains(edge));
	}

	/**
	 * Test method for {@link EPCFunction#removeOutgoingEdge(EPCEdge)}.
	 */
	@Test
	public void testRemoveOutgoingEdge() {
		EPCFunction function = epc.addFunction("testFunction");
		EPCEdge edge = EPCEdge.getEdge(function, postXor, epc);
		
		function.addOutgoingEdge(edge);
		
		assertTrue(function.getPostset().contains(edge));
		
		// Removing the only outgoing edge must leave the postset empty.
		function.removeOutgoingEdge(edge);
		
		assertTrue(function.getPostset().isEmpty());
	}

	/**
	 * Test method for {@link EPCFunction#getPreset()}.
	 */
	@Test
	public void testGetPreset() {
		EPCFunction function = epc.addFunction("testFunction");
		
		// A function just created by addFunction has no incoming edges.
		assertTrue(function.getPreset().isEmpty());
	}

	/**
	 * Test method for {@link EPCFunction#getPostset()}.
	 */
	@Test
	public void testGetPostset() {
		EPCFunction function = epc.addFunction("testFunction");
		
		// It also has no outgoing edges.
		assertTrue(function.getPostset().isEmpty());
	}

	/**
	 * Test method for {@link EPCFunction#connectToPredecessor}.
	 */
	@Test
	public void testConnectToPredecessor() {
		EPCFunction function = epc.addFunction("testFunction");
		
		// The method takes a node rather than an edge and must build the connecting edge itself.
		function.connectToPredecessor(preXor);
		
		assertTrue(function.getPreset().size() == 1);
		// The new edge must start at preXor, so the direction runs from predecessor to function.
		assertTrue(function.getPreset().firstElement().getStart().equals(preXor));
		
		boolean found = false;
		// The link must also be visible from the other side: some edge in preXor's postset has to
		// end at the function.
		for (EPCEdge edge : preXor.getPostset()) {
			if (edge.getEnd().equals(function)) {
				found = true;
			}
		}
		
		assertTrue(found);
	}

	/**
	 * Test method for {@link EPCFunction#connectToSuccessor}.
	 */
	@Test
	public void testConnectToSuccessor() {
		EPCFunction function = epc.addFunction("testFunction");
		
		// The method takes the successor node and must build an edge from the function to it.
		function.connectToSuccessor(postXor);
		
		assertTrue(function.getPostset().size() == 1);
		assertTrue(function.getPostset().firstElement().getEnd().equals(postXor));
		
		boolean found = false;
		// postXor's preset must now hold an edge that starts at the function.
		for (EPCEdge edge : postXor.getPreset()) {
			if (edge.getStart().equals(function)) {
				found = true;
			}
		}
		
		assertTrue(found);
	}

	/**
	 * Test method for {@link EPCFunction#disconnectFromPredecessor}.
	 */
	@Test
	public void testDisconnectFromPredecessor() {
		EPCFunction function = epc.addFunction("testFunction");
		
		function.connectToPredecessor(preXor);
		
		assertTrue(function.getPreset().size() == 1);
		assertTrue(function.getPreset().firstElement().getStart().equals(preXor));
		
		// Disconnecting by node must clear both ends; the loop below fails if preXor still lists
		// an edge to the function.
		function.disconnectFromPredecessor(preXor);
		
		assertTrue(function.getPreset().isEmpty());
		
		for (EPCEdge edge : preXor.getPostset()) {
			if (edge.getEnd().equals(function)) {
				fail("Predecessor still connected!");
			}
		}
	}

	/**
	 * Test method for {@link EPCFunction#disconnectFromSuccessor}.
	 */
	@Test
	public void testDisconnectFromSuccessor() {
		EPCFunction function = epc.addFunction("testFunction");
		
		function.connectToSuccessor(postXor);
		
		assertTrue(function.getPostset().size() == 1);
		assertTrue(function.getPostset().firstElement().getEnd().equals(postXor));
		
		// Disconnecting must also remove the edge from postXor's preset, which the loop below
		// checks.
		function.disconnectFromSuccessor(postXor);
		
		assertTrue(function.getPostset().isEmpty());
		
		for (EPCEdge edge : postXor.getPreset()) {
			if (edge.getStart().equals(function)) {
				fail("Successor still connected!");
			}
		}
	}

	/**
	 * Test method for {@link EPCFunction#getEpc()}.
	 */
	@Test
	public void testGetEpc() {
		EPCFunction function = epc.addFunction("testFunction");
		
		// addFunction must tie the new function to the EPC that created it.
		assertTrue(function.getEpc().equals(epc));
	}
}
