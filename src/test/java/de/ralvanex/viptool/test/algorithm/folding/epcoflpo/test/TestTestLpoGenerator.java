/*
 * Checks the three fixed LPOs built by TestLpoGenerator by starting from their start and final
 * vertices and asserting activity labels and the sizes of full and skeleton presets and postsets.
 * The first two tests follow one pattern: the start and final vertices each have one skeleton
 * neighbour, and that neighbour is then probed for its own counts. The third test walks a chain of
 * six vertices along skeleton edges. Edges are logged at debug level before the size checks, so a
 * failing count can be traced to the actual edges.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.test;

import static org.junit.Assert.assertTrue;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Lpo;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.LpoEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Vertex;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.test.TestLpoGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestTestLpoGenerator {

	/**
	 * Used only to log edge lists at debug level.
	 */
	private final static Logger LOG = LoggerFactory.getLogger(TestTestLpoGenerator.class);
	
	/**
	 * Empty, because each test builds its own LPO through a static generator call and shares no
	 * state.
	 */
	@Before
	public void setUp() throws Exception {
		
	}

	@After
	public void tearDown() throws Exception {
		
	}

	@Test
	public void testGetFirstPaperLpo() {
		Lpo lpo = TestLpoGenerator.getFirstPaperLpo();
		
		Vertex start = lpo.getStartVertex();
		assertTrue(lpo.getFinalVertex().getPostset().isEmpty());
		assertTrue(start.getSkeletonPostset().size() == 1);
		assertTrue(start.getSkeletonPreset().isEmpty());
		
		for (LpoEdge edge : start.getPostset()) {
			LOG.debug("Edge from "+start.getActivity().getLabel()+" to "+edge.getEnd().getActivity().getLabel());
		}
		
		// The full postset of the start vertex must hold six edges while its skeleton postset
		// holds one, so this count checks edges beyond the skeleton ones.
		assertTrue("Postset size is "+start.getPostset().size()+" != 6.", start.getPostset().size() == 6);
		Vertex a = start.getSkeletonPostset().firstElement().getEnd();
		assertTrue(a.getActivity().getLabel().equals("A"));
		assertTrue("Size of the skeleton preset of a is "+a.getSkeletonPreset().size()+" != 1.", a.getSkeletonPreset().size() == 1);
		assertTrue(a.getSkeletonPostset().size() == 2);

		Vertex fi = lpo.getFinalVertex();
		assertTrue(fi.getSkeletonPreset().size() == 1);
		assertTrue(fi.getSkeletonPostset().isEmpty());
		
		for (LpoEdge edge : fi.getPreset()) {
			LOG.debug("Edge from "+edge.getStart().getActivity().getLabel()+" to "+edge.getEnd().getActivity().getLabel());
		}
		
		assertTrue("Preset size is "+fi.getPreset().size()+" != 6.", fi.getPreset().size() == 6);
		// F is the vertex just before the final one on the skeleton. Its first preset edge may
		// start at C or at D, so either label is accepted and the test does not depend on edge
		// order.
		Vertex f = fi.getSkeletonPreset().firstElement().getStart();
		assertTrue(f.getPreset().firstElement().getStart().getActivity().getLabel().equals("C") 
				|| f.getPreset().firstElement().getStart().getActivity().getLabel().equals("D"));
		assertTrue("Size of the skeleton preset of F is "+f.getSkeletonPreset().size()+" != 2.", f.getSkeletonPreset().size() == 2);
		assertTrue(f.getSkeletonPostset().size() == 1);
	}
	
	@Test
	public void testGetSecondPaperLpo() {
		Lpo lpo = TestLpoGenerator.getSecondPaperLpo();
		
		Vertex start = lpo.getStartVertex();
		assertTrue(lpo.getFinalVertex().getPostset().isEmpty());
		assertTrue(start.getSkeletonPostset().size() == 1);
		assertTrue(start.getSkeletonPreset().isEmpty());
		
		for (LpoEdge edge : start.getPostset()) {
			LOG.debug("Edge from "+start.getActivity().getLabel()+" to "+edge.getEnd().getActivity().getLabel());
		}
		
		assertTrue("Postset size is "+start.getPostset().size()+" != 5.", start.getPostset().size() == 5);
		Vertex a = start.getSkeletonPostset().firstElement().getEnd();
		assertTrue(a.getActivity().getLabel().equals("A"));
		assertTrue("Size of the skeleton preset of a is "+a.getSkeletonPreset().size()+" != 1.", a.getSkeletonPreset().size() == 1);
		assertTrue(a.getSkeletonPostset().size() == 2);

		Vertex fi = lpo.getFinalVertex();
		assertTrue(fi.getSkeletonPreset().size() == 1);
		assertTrue(fi.getSkeletonPostset().isEmpty());
		
		for (LpoEdge edge : fi.getPreset()) {
			LOG.debug("Edge from "+edge.getStart().getActivity().getLabel()+" to "+edge.getEnd().getActivity().getLabel());
		}
		
		// Same checks as for the first LPO, but with five edges instead of six at the final
		// vertex, and F's first predecessor labelled E or D.
		assertTrue("Preset size is "+fi.getPreset().size()+" != 5.", fi.getPreset().size() == 5);
		Vertex f = fi.getSkeletonPreset().firstElement().getStart();
		assertTrue(f.getPreset().firstElement().getStart().getActivity().getLabel().equals("E") 
				|| f.getPreset().firstElement().getStart().getActivity().getLabel().equals("D"));
		assertTrue("Size of the skeleton preset of F is "+f.getSkeletonPreset().size()+" != 2.", f.getSkeletonPreset().size() == 2);
		assertTrue(f.getSkeletonPostset().size() == 1);
	}
	
	@Test
	public void testGetThirdPaperLpo() {
		Lpo lpo = TestLpoGenerator.getThirdPaperLpo();
		
		Vertex current = lpo.getStartVertex();
		
		// Expected labels along the skeleton path. A and G repeat, so vertices are identified by
		// position, not by label.
		String[] labels = new String[]{"ST","A","G","A","G","FI"};
		
		for (int i=0; i < 6; i++) {
			assertTrue(current.getActivity().getLabel().equals(labels[i]));
			// The vertex at position i has i preset edges and 5 - i postset edges. For example,
			// the second A at i = 3 has 3 incoming and 2 outgoing edges.
			assertTrue(current.getPreset().size() == i);
			assertTrue(current.getPostset().size() == 5-i);
			
			if (i == 0) {
				assertTrue(current.getSkeletonPreset().size() == 0);
			} else {
				assertTrue(current.getSkeletonPreset().size() == 1);
			}
			
			if (i == 5) {
				assertTrue(current.getSkeletonPostset().size() == 0);
			} else {
				assertTrue(current.getSkeletonPostset().size() == 1);
			}
			
			// Stops advancing at FI, whose skeleton postset is empty, so firstElement is not
			// called on it.
			if (i != 5) {
				current = current.getSkeletonPostset().firstElement().getEnd();
			}
			
		}
		
	}
	
}
