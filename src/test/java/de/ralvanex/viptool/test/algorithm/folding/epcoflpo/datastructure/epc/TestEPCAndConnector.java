/*
 * Unit tests for the firing rule of an AND connector in an EPC. The connector may fire only once
 * every incoming edge is marked, and firing moves the marks from all incoming edges onto all
 * outgoing edges. Each test wires four fresh AND connectors from setUp as predecessors or
 * successors of a new connector through epc.connect. It then sets edge marks directly and checks
 * canFire, or the marks left after fire. Exceptions from marking or firing are only printed, so a
 * failure shows up through the assertions alone.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.datastructure.epc;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPC;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCAndConnector;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCFunction;

import java.util.Vector;

import org.junit.After;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests for the {@link EPCAndConnector} class.
 * 
 */
public class TestEPCAndConnector {

	private EPC epc;
	
	/**
	 * These are only neighbour nodes; they are rebuilt with a new EPC before each test, so edges
	 * from one test never carry into another.
	 */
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
	 * Test method for {@link EPCAndConnector#canFire()}.
	 */
	@Test
	public void testCanFire() {
		EPCAndConnector and = epc.addAndConnector();
		epc.connect(pre1, and);
		epc.connect(pre2, and);
		
		for (EPCEdge edge : and.getPreset()) {
			try {
				// Unmarking passes null instead of a list of source functions.
				edge.setMarked(false, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// With both incoming edges unmarked, the connector must refuse to fire.
		assertFalse(and.canFire());
		
		try {
			Vector<EPCFunction> markSources = new Vector<>();
			markSources.add(epc.addFunction("TestFunction"));
			
			// One marked edge out of two is still not enough, so canFire must stay false.
			and.getPreset().firstElement().setMarked(true, markSources);
		} catch (Exception e) {
			e.printStackTrace();
		}
		assertFalse(and.canFire());
		
		for (EPCEdge edge : and.getPreset()) {
			try {
				Vector<EPCFunction> markSources = new Vector<>();
				markSources.add(epc.addFunction("TestFunction"));
				
				edge.setMarked(true, markSources);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Only with both incoming edges marked does the connector become enabled.
		assertTrue(and.canFire());
	}

	/**
	 * Test method for {@link EPCAndConnector#fire}.
	 */
	@Test
	public void testFire() {
		EPCAndConnector and = epc.addAndConnector();
		epc.connect(pre1, and);
		epc.connect(pre2, and);
		
		epc.connect(and, post1);
		epc.connect(and, post2);
		
		for (EPCEdge edge : and.getPreset()) {
			try {
				Vector<EPCFunction> markSources = new Vector<>();
				markSources.add(epc.addFunction("TestFunction"));
				
				edge.setMarked(true, markSources);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		for (EPCEdge edge : and.getPostset()) {
			try {
				edge.setMarked(false, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		try {
			// Null is passed as fire's argument, and both outgoing edges are still expected to end
			// up marked.
			and.fire(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Firing must move the marks: every postset edge is now marked and every preset edge is
		// cleared.
		for (EPCEdge edge : and.getPostset()) {
			assertTrue(edge.isMarked());
		}
		for (EPCEdge edge : and.getPreset()) {
			assertFalse(edge.isMarked());
		}
	}
}
