/*
 * Unit tests for an XOR connector in an EPC. It is enabled when at least one of its incoming edges
 * is marked. Firing takes the successor node to mark, so only the edge to that successor gets the
 * mark, the other outgoing edge stays unmarked and the incoming marks are cleared. testFire runs
 * the same scenario twice, first choosing post1 and then post2. Between the two rounds every
 * incoming and outgoing edge is reset to unmarked, so both rounds start from the same state.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.datastructure.epc;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPC;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCAndConnector;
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
 * @see EPCXorConnector
 *
 */
public class TestEPCXorConnector {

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
	 * Test method for {@link EPCXorConnector#canFire()}.
	 */
	@Test
	public void testCanFire() {
		EPCXorConnector xor = epc.addXorConnector();
		epc.connect(pre1, xor);
		epc.connect(pre2, xor);
		
		for (EPCEdge edge : xor.getPreset()) {
			try {
				edge.setMarked(false, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// With no incoming edge marked, the connector must refuse to fire.
		assertFalse(xor.canFire());
		
		try {
			Vector<EPCFunction> markSources = new Vector<>();
			markSources.add(epc.addFunction("TestFunction"));
			
			xor.getPreset().firstElement().setMarked(true, markSources);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// One marked edge out of two is enough, the opposite of the AND connector test.
		assertTrue(xor.canFire());
	}

	/**
	 * Test method for {@link EPCXorConnector#fire}.
	 */
	@Test
	public void testFire() {
		EPCXorConnector xor = epc.addXorConnector();
		epc.connect(pre1, xor);
		epc.connect(pre2, xor);
		
		epc.connect(xor, post1);
		epc.connect(xor, post2);
		
		for (EPCEdge edge : xor.getPreset()) {
			try {
				edge.setMarked(false, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		try {
			Vector<EPCFunction> markSources = new Vector<>();
			markSources.add(epc.addFunction("TestFunction"));
			
			xor.getPreset().firstElement().setMarked(true, markSources);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// The argument names the chosen successor, so only the edge ending at post1 should
			// carry the mark afterwards.
			xor.fire(post1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		for (EPCEdge edge : xor.getPostset()) {
			if (edge.getEnd().equals(post1)) {
				assertTrue(edge.isMarked());
			} else if (edge.getEnd().equals(post2)) {
				assertFalse(edge.isMarked());
			} else {
				// The postset must hold only the two edges created above; an edge to any other
				// node fails the test.
				fail("Unexpected edge " + edge + " in postset.");
			}
		}
		for (EPCEdge edge : xor.getPreset()) {
			assertFalse(edge.isMarked());
		}
		
		
		// Both sides are reset so that marks left by the first firing cannot satisfy the second
		// round's assertions.
		for (EPCEdge edge : xor.getPreset()) {
			try {
				edge.setMarked(false, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		for (EPCEdge edge : xor.getPostset()) {
			try {
				edge.setMarked(false, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		try {
			Vector<EPCFunction> markSources = new Vector<>();
			markSources.add(epc.addFunction("TestFunction"));
			
			xor.getPreset().firstElement().setMarked(true, markSources);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// This time post2 is chosen, so the expected marks are the reverse of the first round.
			xor.fire(post2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		for (EPCEdge edge : xor.getPostset()) {
			if (edge.getEnd().equals(post1)) {
				assertFalse(edge.isMarked());
			} else if (edge.getEnd().equals(post2)) {
				assertTrue(edge.isMarked());
			} else {
				fail("Unexpected edge " + edge + " in postset.");
			}
		}
		for (EPCEdge edge : xor.getPreset()) {
			assertFalse(edge.isMarked());
		}
	}
}
