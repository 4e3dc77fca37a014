/*
 * Unit tests for EPC edges, which come from the static factory EPCEdge.getEdge(start, end, epc)
 * rather than a constructor. The tests check that an edge keeps its EPC and endpoints. They check
 * that the edge list from getAllEdges(epc) grows by exactly one when a new edge is obtained, and
 * shrinks back after deleteEdge(start, end). They also check that marking can be switched on and
 * off, and that two requests for the same endpoints give equal edges. Edge counts are compared
 * with a size measured at the start of each test, so the checks do not depend on how many edges
 * the EPC already holds.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.datastructure.epc;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPC;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCAndConnector;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCFunction;

import java.util.Vector;

import org.junit.After;
import static org.junit.Assert.assertTrue;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests for the {@link EPCEdge} class.
 * 
 */
public class TestEPCEdge {

	private EPC epc;
	
	private EPCAndConnector pre1, pre2, post1, post2;
	
	/**
	 * @throws java.lang.Exception
	 */
	@Before
	public void setUp() throws Exception {
		this.epc = new EPC();
		
		this.pre1 = epc.addAndConnector();
		this.pre2 = epc.addAndConnector();
		
		this.post1 = epc.addAndConnector();
		this.post2 = epc.addAndConnector();
	}

	/**
	 * @throws java.lang.Exception
	 */
	@After
	public void tearDown() throws Exception {
	}

	/**
	 * Test method for {@link EPCEdge#getEdge}.
	 */
	@Test
	public void testGetEdge() {
		EPCEdge edge = EPCEdge.getEdge(pre1, post1, epc);
		
		assertTrue(edge.getEpc().equals(epc));
		
		assertTrue(edge.getStart().equals(pre1));
		assertTrue(edge.getEnd().equals(post1));
	}

	/**
	 * Test method for {@link EPCEdge#getAllEdges(EPC)}.
	 */
	@Test
	public void testGetAllEdges() {
		// This baseline is taken before the new edge exists, so the later check demands an
		// increase of exactly one.
		int count = EPCEdge.getAllEdges(epc).size();
		
		EPCEdge edge = EPCEdge.getEdge(pre1, pre2, epc);
		
		assertTrue(EPCEdge.getAllEdges(epc).contains(edge));
		assertTrue(EPCEdge.getAllEdges(epc).size() == count + 1);
	}

	/**
	 * Test method for {@link EPCEdge#deleteEdge}.
	 */
	@Test
	public void testDeleteEdge() {
		int count = EPCEdge.getAllEdges(epc).size();
		
		// The edge runs in the reverse direction, from pre2 to pre1. deleteEdge below gets only
		// the two endpoints and no EPC, yet it must still remove this edge from the EPC's list.
		EPCEdge edge = EPCEdge.getEdge(pre2, pre1, epc);
		
		assertTrue(EPCEdge.getAllEdges(epc).contains(edge));
		assertTrue(EPCEdge.getAllEdges(epc).size() == count + 1);
		
		EPCEdge.deleteEdge(pre2, pre1);
		
		assertTrue(!EPCEdge.getAllEdges(epc).contains(edge));
		// After deletion the size must return to the baseline, not merely lose this element.
		assertTrue(EPCEdge.getAllEdges(epc).size() == count);
	}

	/**
	 * Test method for {@link EPCEdge#getEpc()}.
	 */
	@Test
	public void testGetEpc() {
		EPCEdge edge = EPCEdge.getEdge(pre2, post2, epc);
		
		assertTrue(edge.getEpc().equals(epc));
	}

	/**
	 * Test method for {@link EPCEdge#getStart()}.
	 */
	@Test
	public void testGetStart() {
		EPCEdge edge = EPCEdge.getEdge(pre2, post2, epc);
		
		assertTrue(edge.getStart().equals(pre2));
	}

	/**
	 * Test method for {@link EPCEdge#getEnd()}.
	 */
	@Test
	public void testGetEnd() {
		EPCEdge edge = EPCEdge.getEdge(pre2, post2, epc);
		
		assertTrue(edge.getEnd().equals(post2));
	}

	/**
	 * Test method for {@link EPCEdge#isMarked()}.
	 */
	@Test
	public void testIsMarked() {
		EPCEdge edge = EPCEdge.getEdge(pre2, post2, epc);
		try {
			Vector<EPCFunction> markSources = new Vector<>();
			// Marking an edge as true takes a non-empty list of source functions; here it holds
			// one function created only for this purpose.
			markSources.add(epc.addFunction("TestFunction"));
			
			edge.setMarked(true, markSources);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		assertTrue(edge.isMarked());
		
		try {
			// Unmarking passes null instead of a source list.
			edge.setMarked(false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		assertTrue(!edge.isMarked());
	}

	/**
	 * Test method for {@link EPCEdge#equals(java.lang.Object)}.
	 */
	@Test
	public void testEqualsObject() {
		EPCEdge edge1 = EPCEdge.getEdge(pre2, post2, epc);
		// Asking twice for the same start, end and EPC must give edges that compare equal, whether
		// or not the same object is returned.
		EPCEdge edge2 = EPCEdge.getEdge(pre2, post2, epc);
		
		assertTrue(edge1.equals(edge2));
	}

}
