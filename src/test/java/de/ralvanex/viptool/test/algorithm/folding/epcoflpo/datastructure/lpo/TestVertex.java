/*
 * Unit tests for Vertex in the LPO structure. Before each test, setUp builds a fresh fixture of
 * two Lpo objects sharing vertices v1 and v2. Tests then add or connect vertices through Lpo or
 * Vertex methods and assert on presets, postsets, neighbour vertices and activities. Most fixture
 * tests rely on finishConstruction having run on lpo2. After that call, v1 and v2 are expected to
 * be linked to a start vertex labelled "ST" and to a final vertex.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.datastructure.lpo;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Lpo;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.LpoEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Vertex;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestVertex
{
	private static final Logger LOG = LoggerFactory
			.getLogger(TestVertex.class);

	/**
	 * lpo creates v1 and v2, and lpo2 receives the same two vertex objects, connects them and is
	 * finished.
	 */
	private Lpo lpo;
	private Lpo lpo2;

	private Vertex v1;
	private Vertex v2;

	/**
	 * JUnit runs this before every test, so vertices and edges added by one test never leak into
	 * another.
	 */
	@Before
	public void setUp() throws Exception
	{
		this.lpo = new Lpo("testLpo");
		this.lpo2 = new Lpo("testLpo2");

		this.v1 = this.lpo.addVertex("v1");
		this.v2 = this.lpo.addVertex("v2");

		this.lpo2.addVertex(this.v1);
		this.lpo2.addVertex(this.v2);
		this.lpo2.connectVertices(this.v1, this.v2);

		// Called last, after the v1-to-v2 edge exists; the fixture tests expect v1 and v2
		// afterwards to be linked to lpo2's start and final vertices.
		this.lpo2.finishConstruction();
	}

	@Test
	public void testVertex()
	{
		// Built directly rather than through an Lpo, so it has no owner and every neighbour
		// collection is expected to be empty.
		Vertex v1 = new Vertex(Activity.getActivity("test"));

		Assert.assertTrue(v1.getActivity().getLabel().equals("test"));
		Assert.assertTrue(v1.getLpo() == null);
		Assert.assertTrue(v1.getPostActivities().isEmpty());
		Assert.assertTrue(v1.getPostset().isEmpty());
		Assert.assertTrue(v1.getPostVertices().isEmpty());
		Assert.assertTrue(v1.getPreActivities().isEmpty());
		Assert.assertTrue(v1.getPredecessorSet().isEmpty());
		Assert.assertTrue(v1.getPreset().isEmpty());
		Assert.assertTrue(v1.getPreActivities().isEmpty());
		Assert.assertTrue(v1.getSkeletonPostset().isEmpty());
		Assert.assertTrue(v1.getSkeletonPreset().isEmpty());
		Assert.assertTrue(v1.getSuccessorSet().isEmpty());
	}

	@Test
	public void testSetLpo()
	{
		Vertex v1 = new Vertex(Activity.getActivity("test"));

		v1.setLpo(this.lpo);
		Assert.assertTrue(v1.getLpo().equals(this.lpo));

		// The owner can be cleared: null is accepted and read back as null before a second Lpo is
		// set.
		v1.setLpo(null);
		Assert.assertTrue(v1.getLpo() == null);

		v1.setLpo(this.lpo2);
		Assert.assertTrue(v1.getLpo().equals(this.lpo2));
	}

	@Test
	public void testGetLpo()
	{
		Vertex v1 = new Vertex(Activity.getActivity("test"));
		v1.setLpo(this.lpo);
		Assert.assertTrue(v1.getLpo().equals(this.lpo));
	}

	@Test
	public void testGetActivity()
	{
		Vertex v1 = new Vertex(Activity.getActivity("test"));
		// getActivity is called twice with the same label and the results are compared with
		// equals, so equal labels are expected to give equal activities.
		Assert.assertTrue(v1.getActivity().equals(Activity.getActivity("test")));
	}

	@Test
	public void testGetPreset()
	{
		// Test for new vertices which are not connected to the LPO
		Vertex v3 = this.lpo2.addVertex(Activity.getActivity("test"));
		// v3 is added to lpo2 after finishConstruction and is expected to have no incoming edges
		// until it is connected.
		Assert.assertTrue(v3.getPreset().isEmpty());

		// After connecting the vertex to the LPO the "Preset" of the vertex
		// should not be empty
		this.lpo2.connectVertices(this.v1, v3);
		// After connectVertices(v1, v3), exactly one incoming edge, starting at v1, is expected.
		Assert.assertTrue(v3.getPreset().size() == 1);
		Assert.assertTrue(v3.getPreset().firstElement().getStart()
				.equals(this.v1));
	}

	@Test
	public void testGetPostset()
	{
		// Test for new vertices which are not connected to the LPO
		Vertex v3 = this.lpo2.addVertex(Activity.getActivity("test"));
		Assert.assertTrue(v3.getPostset().isEmpty());

		// After connecting the vertex to the LPO the "Postset" of the vertex
		// should not be empty
		this.lpo2.connectVertices(v3, this.v2);
		Assert.assertTrue(v3.getPostset().size() == 1);
		Assert.assertTrue(v3.getPostset().firstElement().getEnd()
				.equals(this.v2));
	}

	@Test
	public void testGetSkeletonPreset()
	{
		// Only the start activity has no predecessors
		Assert.assertTrue(this.v1.getSkeletonPreset().size() == 1);
		// v1's only skeleton in-edge is expected to come from the start vertex, whose activity is
		// labelled "ST".
		Assert.assertTrue(this.v1.getSkeletonPreset().firstElement().getStart()
				.getActivity().getLabel().equals("ST"));
	}

	@Test
	public void testGetPredecessorSet()
	{
		LOG.debug("v1.getPredecessorSet: " + this.v1.getPredecessorSet());

		// The actual size goes into the failure message, so a failing run shows the count.
		Assert.assertTrue(this.v1.getPredecessorSet().size() + " != 1", this.v1
				.getPredecessorSet().size() == 1);

		// The predecessor set holds activities, not vertices, so it is compared with the "ST"
		// activity.
		Assert.assertTrue(this.v1
				.getPredecessorSet()
				.firstElement()
				.equals(de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity
						.getActivity("ST")));
	}

	@Test
	public void testGetPreActivities()
	{
		// Two are expected: the activities of v1 and of the start vertex, matching getPreVertices
		// below.
		Assert.assertTrue(this.v2.getPreActivities().size() == 2);
	}

	@Test
	public void testGetPreVertices()
	{
		Assert.assertTrue(this.v2.getPreVertices().size() == 2);
		Assert.assertTrue(this.v2.getPreVertices().contains(this.v1));
		Assert.assertTrue(this.v2.getPreVertices().contains(
				this.lpo2.getStartVertex()));
	}

	@Test
	public void testGetPostVertices()
	{
		// v1 is expected to precede both v2 and lpo2's final vertex.
		Assert.assertTrue(this.v1.getPostVertices().size() == 2);
		Assert.assertTrue(this.v1.getPostVertices().contains(this.v2));
		Assert.assertTrue(this.v1.getPostVertices().contains(
				this.lpo2.getFinalVertex()));
	}

	@Test
	public void testGetSkeletonPostset()
	{
		// Unlike getPostVertices, only the edge to v2 is expected here, so the link to the final
		// vertex is expected to lie outside the skeleton.
		Assert.assertTrue(this.v1.getSkeletonPostset().size() == 1);
		Assert.assertTrue(this.v1.getSkeletonPostset().firstElement().getEnd()
				.equals(this.v2));
	}

	@Test
	public void testGetSuccessorSet()
	{
		// Holds activities and, like the skeleton postset, counts only v2.
		Assert.assertTrue(this.v1.getSuccessorSet().size() == 1);
		Assert.assertTrue(this.v1.getSuccessorSet().firstElement()
				.equals(this.v2.getActivity()));
	}

	@Test
	public void testGetPostActivities()
	{
		// Unlike the successor set, this is expected to include the final vertex's activity as
		// well.
		Assert.assertTrue(this.v1.getPostActivities().size() == 2);
		Assert.assertTrue(this.v1.getPostActivities().contains(
				this.v2.getActivity()));
		Assert.assertTrue(this.v1.getPostActivities().contains(
				this.lpo.getFinalVertex().getActivity()));
	}

	@Test
	public void testAddVertexToPreset()
	{
		Vertex v3 = this.lpo2.addVertex("test");
		// Returns the new edge v3 to v1, which is expected to be registered on both vertices, not
		// only on v1.
		LpoEdge edge = this.v1.addVertexToPreset(v3);

		Assert.assertTrue(edge.getStart().equals(v3));
		Assert.assertTrue(edge.getEnd().equals(this.v1));
		Assert.assertTrue(v3.getPostset().contains(edge));
		Assert.assertTrue(this.v1.getPreset().contains(edge));
	}

	@Test
	public void testRemoveVertexFromPreset()
	{
		Vertex v3 = this.lpo2.addVertex("test");
		LpoEdge edge = this.v1.addVertexToPreset(v3);

		Assert.assertTrue(edge.getStart().equals(v3));
		Assert.assertTrue(edge.getEnd().equals(this.v1));
		Assert.assertTrue(v3.getPostset().contains(edge));
		Assert.assertTrue(this.v1.getPreset().contains(edge));

		// Removing by vertex is expected to drop the edge from both ends.
		this.v1.removeVertexFromPreset(v3);

		Assert.assertTrue(v3.getPostset().contains(edge) == false);
		Assert.assertTrue(this.v1.getPreset().contains(edge) == false);
	}

	@Test
	public void testAddVertexToPostset()
	{
		Vertex v3 = this.lpo2.addVertex("test");
		LpoEdge edge = this.v1.addVertexToPostset(v3);

		Assert.assertTrue(edge.getStart().equals(this.v1));
		Assert.assertTrue(edge.getEnd().equals(v3));
		Assert.assertTrue(this.v1.getPostset().contains(edge));
		Assert.assertTrue(v3.getPreset().contains(edge));
	}

	@Test
	public void testAddEdgeToPostset()
	{
		Vertex v3 = this.lpo2.addVertex("test");
		// The edge joins v1 and v2, not v3, yet the test expects it to be stored in v3's postset
		// anyway.
		LpoEdge edge = new LpoEdge(this.v1, this.v2);

		v3.addEdgeToPostset(edge);

		Assert.assertTrue(v3.getPostset().contains(edge));
	}

	@Test
	public void testAddEdgeToPreset()
	{
		Vertex v3 = this.lpo2.addVertex("test");
		LpoEdge edge = new LpoEdge(this.v1, this.v2);

		v3.addEdgeToPreset(edge);

		Assert.assertTrue(v3.getPreset().contains(edge));
	}

	@Test
	public void testAddTransitivPostVertex()
	{
		// A separate chain A, B, C keeps the transitive edge A to C apart from the fixture.
		Lpo lpo = new Lpo("testLpoTransitive");
		Vertex a = lpo.addVertex("A");
		Vertex b = lpo.addVertex("B");
		Vertex c = lpo.addVertex("C");

		lpo.connectVertices(a, b);
		lpo.connectVertices(b, c);

		LpoEdge edge = a.addTransitivPostVertex(c);

		Assert.assertTrue(edge.getStart().equals(a));
		Assert.assertTrue(edge.getEnd().equals(c));
		// The transitive edge is expected to carry none of the modeled, folding or skeleton flags.
		Assert.assertTrue(edge.isModeledEdge() == false);
		Assert.assertTrue(edge.isFoldingEdge() == false);
		Assert.assertTrue(edge.isSkeletonEdge() == false);
		Assert.assertTrue(a.getPostset().contains(edge));
	}

	@Test
	public void testAddTransitivPreEdge()
	{
		Lpo lpo = new Lpo("testLpoTransitive");
		Vertex a = lpo.addVertex("A");
		Vertex b = lpo.addVertex("B");
		Vertex c = lpo.addVertex("C");

		lpo.connectVertices(a, b);
		lpo.connectVertices(b, c);

		LpoEdge edge = a.addTransitivPostVertex(c);
		// The edge returned by addTransitivPostVertex is handed to C in a separate call, after
		// which C's preset is expected to hold it.
		c.addTransitivPreEdge(edge);

		Assert.assertTrue(c.getPreset().contains(edge));
	}

	@Test
	public void testRemoveVertexFromPostset()
	{
		Vertex v3 = this.lpo2.addVertex("test");
		LpoEdge edge = this.v1.addVertexToPostset(v3);

		Assert.assertTrue(edge.getStart().equals(this.v1));
		Assert.assertTrue(edge.getEnd().equals(v3));
		Assert.assertTrue(this.v1.getPostset().contains(edge));
		Assert.assertTrue(v3.getPreset().contains(edge));

		// Mirror of removeVertexFromPreset: the edge is expected to leave v1's postset and v3's
		// preset.
		this.v1.removeVertexFromPostset(v3);

		Assert.assertTrue(this.v1.getPostset().contains(edge) == false);
		Assert.assertTrue(v3.getPreset().contains(edge) == false);
	}
}
