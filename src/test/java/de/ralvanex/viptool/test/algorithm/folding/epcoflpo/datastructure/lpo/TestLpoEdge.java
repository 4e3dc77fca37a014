/*
 * Checks LpoEdge on its own: the two ends it stores, its three flags for modeled, skeleton and
 * folding edges with their setters, and equality. Each test builds its edge directly from two
 * vertices of a fresh Lpo made in setUp, so no edge is shared between tests.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.datastructure.lpo;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Lpo;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.LpoEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Vertex;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestLpoEdge {

	/**
	 * Recreated before each test, together with the vertices v1 and v2 that serve as the edge
	 * ends.
	 */
	private Lpo lpo;
	private Vertex v1;
	private Vertex v2;

	@Before
	public void setUp() throws Exception {
		this.lpo = new Lpo("testLpo");
		this.v1 = this.lpo.addVertex("v1");
		this.v2 = this.lpo.addVertex("v2");
	}

	/**
	 * Tests the plain vanilla creation of a LPO-Edge.
	 */
	@Test
	public void testLpoEdgeVertexVertex() {
		// Two-argument form: only the ends are checked here, not the flags.
		final LpoEdge edge = new LpoEdge(this.v1, this.v2);
		Assert.assertTrue(edge.getStart().equals(this.v1));
		Assert.assertTrue(edge.getEnd().equals(this.v2));
	}

	/**
	 * Tests the standard creation of a LPO-Edge.
	 */
	@Test
	public void testLpoEdgeVertexVertexBoolean() {
		// The boolean sets the modeled flag; skeleton and folding both start false.
		final LpoEdge edge = new LpoEdge(this.v1, this.v2, true);
		Assert.assertTrue(edge.getStart().equals(this.v1));
		Assert.assertTrue(edge.getEnd().equals(this.v2));
		Assert.assertTrue(edge.isModeledEdge());
		Assert.assertTrue(!edge.isSkeletonEdge());
		Assert.assertTrue(!edge.isFoldingEdge());
	}

	/**
	 * Tests the method isSkeletonEdge.
	 */
	@Test
	public void testIsSkeletonEdge() {
		final LpoEdge edge = new LpoEdge(this.v1, this.v2, true);
		Assert.assertTrue(edge.getStart().equals(this.v1));
		Assert.assertTrue(edge.getEnd().equals(this.v2));
		Assert.assertTrue(edge.isModeledEdge());
		Assert.assertTrue(!edge.isSkeletonEdge());
		Assert.assertTrue(!edge.isFoldingEdge());
		// The skeleton flag is switched on after construction.
		edge.setSkeletonEdge(true);
		Assert.assertTrue(edge.isSkeletonEdge());
	}

	/**
	 * Tests the method setSkeletonEdge.
	 */
	@Test
	public void testSetSkeletonEdge() {
		final LpoEdge edge = new LpoEdge(this.v1, this.v2, true);
		Assert.assertTrue(edge.getStart().equals(this.v1));
		Assert.assertTrue(edge.getEnd().equals(this.v2));
		Assert.assertTrue(edge.isModeledEdge());
		Assert.assertTrue(!edge.isSkeletonEdge());
		Assert.assertTrue(!edge.isFoldingEdge());
		edge.setSkeletonEdge(true);
		Assert.assertTrue(edge.isSkeletonEdge());
	}

	/**
	 * Tests the method isModeledEdge.
	 */
	@Test
	public void testIsModeledEdge() {
		final LpoEdge edge = new LpoEdge(this.v1, this.v2, true);
		Assert.assertTrue(edge.getStart().equals(this.v1));
		Assert.assertTrue(edge.getEnd().equals(this.v2));
		Assert.assertTrue(edge.isModeledEdge());
		Assert.assertTrue(!edge.isSkeletonEdge());
	}

	/**
	 * Tests the method setModeledEdge.
	 */
	@Test
	public void testSetModeledEdge() {
		final LpoEdge edge = new LpoEdge(this.v1, this.v2, true);
		Assert.assertTrue(edge.getStart().equals(this.v1));
		Assert.assertTrue(edge.getEnd().equals(this.v2));
		Assert.assertTrue(edge.isModeledEdge());
		Assert.assertTrue(!edge.isSkeletonEdge());
		Assert.assertTrue(!edge.isFoldingEdge());
		// Passing false clears the modeled flag that the constructor set.
		edge.setModeledEdge(false);
		Assert.assertTrue(!edge.isModeledEdge());
	}

	/**
	 * Tests the method isFoldingEdge.
	 */
	@Test
	public void testIsFoldingEdge() {
		final LpoEdge edge = new LpoEdge(this.v1, this.v2, true);
		Assert.assertTrue(edge.getStart().equals(this.v1));
		Assert.assertTrue(edge.getEnd().equals(this.v2));
		Assert.assertTrue(!edge.isFoldingEdge());
	}

	/**
	 * Tests the method setFoldingEdge.
	 */
	@Test
	public void testSetFoldingEdge() {
		final LpoEdge edge = new LpoEdge(this.v1, this.v2, true);
		Assert.assertTrue(edge.getStart().equals(this.v1));
		Assert.assertTrue(edge.getEnd().equals(this.v2));
		Assert.assertTrue(edge.isModeledEdge());
		Assert.assertTrue(!edge.isSkeletonEdge());
		Assert.assertTrue(!edge.isFoldingEdge());
		// The folding flag starts false and is switched on here.
		edge.setFoldingEdge(true);
		Assert.assertTrue(edge.isFoldingEdge());
	}

	/**
	 * Tests the method getStart.
	 */
	@Test
	public void testGetStart() {
		final LpoEdge edge = new LpoEdge(this.v1, this.v2, true);
		Assert.assertTrue(edge.getStart().equals(this.v1));
	}

	/**
	 * Tests the method getEnd.
	 */
	@Test
	public void testGetEnd() {
		final LpoEdge edge = new LpoEdge(this.v1, this.v2, true);
		Assert.assertTrue(edge.getEnd().equals(this.v2));
	}

	/**
	 * Tests the equality.
	 */
	@Test
	public void testEqualsObject() {
		final LpoEdge edge1 = new LpoEdge(this.v1, this.v2, true);
		// edge2 differs from edge1 only in the modeled flag and still equals it, so equality
		// ignores that flag; edge3 reverses the ends and is not equal, so direction counts.
		final LpoEdge edge2 = new LpoEdge(this.v1, this.v2, false);
		final LpoEdge edge3 = new LpoEdge(this.v2, this.v1, true);
		Assert.assertTrue(edge1.equals(edge2));
		Assert.assertTrue(!edge1.equals(edge3));
	}

}
