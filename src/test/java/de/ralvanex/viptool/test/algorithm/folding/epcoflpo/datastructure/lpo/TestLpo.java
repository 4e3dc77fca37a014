/*
 * Checks how an Lpo builds a labelled partial order. A fresh Lpo already holds a start vertex
 * labelled ST and a final vertex labelled FI. addVertex registers vertices and their activities,
 * connectVertices and disconnectVertices edit edges between its own vertices, and
 * finishConstruction ties everything to ST and FI and fills in the whole order. Each test builds
 * its own Lpo, while activities are looked up by label through Activity.getActivity, so equal
 * labels resolve to the same objects.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.datastructure.lpo;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Lpo;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.LpoEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Vertex;

import org.junit.Assert;
import org.junit.Test;

public class TestLpo {

	/**
	 * Tests the creation of a LPO.
	 */
	@Test
	public void testLpo() {
		final Lpo lpo = new Lpo("testLpo");
		Assert.assertTrue(lpo.getName().equals("testLpo"));
		// The two activities are those of the built-in start and final vertices, ST and FI;
		// nothing else is added yet.
		Assert.assertTrue(lpo.getActivities().size() == 2);
		Assert.assertTrue(lpo.getActivities().contains(Activity.getActivity("ST")));
		Assert.assertTrue(lpo.getActivities().contains(Activity.getActivity("FI")));
		Assert.assertTrue(lpo.getAllVertices().size() == 2);
		Assert.assertTrue(lpo.getAllVertices().contains(lpo.getStartVertex()));
		Assert.assertTrue(lpo.getAllVertices().contains(lpo.getFinalVertex()));
	}

	/**
	 * Tests the method finishConstruction.
	 */
	@Test
	public void testFinishConstruction() {
		final Lpo lpo = new Lpo("testLpo2");
		Vertex ta = lpo.addVertex("TestA");
		Vertex tb = lpo.addVertex("TestB");
		lpo.connectVertices(ta, tb);
		// Only the edge from TestA to TestB exists before this call; afterwards ST and FI are
		// linked in, every implied pair gets an edge, and the skeleton keeps just the covering
		// edges.
		lpo.finishConstruction();
		Vertex node = lpo.getStartVertex();
		Assert.assertTrue(node.getPreset().isEmpty());
		Assert.assertTrue(node.getSkeletonPreset().isEmpty());
		Assert.assertTrue(node.getSkeletonPostset().size() == 1);
		// Worked trace of the chain ST, TestA, TestB, FI: ST precedes the other three, so its
		// postset has 3 edges, but its skeleton postset has only 1, the edge to TestA.
		Assert.assertTrue(node.getPostset().size() == 3);
		Assert.assertTrue(node.getActivity().getLabel().equals("ST"));
		// Following the single skeleton edge walks the chain one step at a time.
		node = ((LpoEdge) node.getSkeletonPostset().firstElement()).getEnd();
		Assert.assertTrue(node.getPreset().size() == 1);
		Assert.assertTrue(node.getSkeletonPreset().size() == 1);
		Assert.assertTrue(node.getSkeletonPostset().size() == 1);
		// TestA has ST before it and TestB and FI after it, hence preset 1 and postset 2.
		Assert.assertTrue(node.getPostset().size() == 2);
		Assert.assertTrue(node.getActivity().getLabel().equals("TestA"));
		node = ((LpoEdge) node.getSkeletonPostset().firstElement()).getEnd();
		// TestB has ST and TestA before it (2) and only FI after it (1).
		Assert.assertTrue(node.getPreset().size() == 2);
		Assert.assertTrue(node.getSkeletonPreset().size() == 1);
		Assert.assertTrue(node.getSkeletonPostset().size() == 1);
		Assert.assertTrue(node.getPostset().size() == 1);
		Assert.assertTrue(node.getActivity().getLabel().equals("TestB"));
		node = ((LpoEdge) node.getSkeletonPostset().firstElement()).getEnd();
		// FI follows all three other vertices, so its preset has 3 edges, while its skeleton
		// preset holds only the edge from TestB.
		Assert.assertTrue(node.getPreset().size() == 3);
		Assert.assertTrue(node.getSkeletonPreset().size() == 1);
		Assert.assertTrue(node.getSkeletonPostset().isEmpty());
		Assert.assertTrue(node.getPostset().isEmpty());
		Assert.assertTrue(node.getActivity().getLabel().equals("FI"));
	}

	@Test
	public void testGetActivities() {
		final Lpo lpo = new Lpo("testLpo3");
		lpo.addVertex("TestC");
		// Three activities: the added TestC plus ST and FI.
		Assert.assertTrue(lpo.getActivities().size() == 3);
		Assert.assertTrue(lpo.getActivities().contains(Activity.getActivity("TestC")));
		Assert.assertTrue(lpo.getActivities().contains(Activity.getActivity("ST")));
		Assert.assertTrue(lpo.getActivities().contains(Activity.getActivity("FI")));
	}

	@Test
	public void testGetVertices() {
		final Lpo lpo = new Lpo("testLpo4");
		final Vertex d1 = lpo.addVertex("TestD");
		final Vertex d2 = lpo.addVertex("TestD");
		// getVertices filters by label within this Lpo; the message string shows the actual count
		// when the check fails.
		Assert.assertTrue(lpo.getVertices("TestD").size() + " != 2", lpo.getVertices("TestD").size() == 2);
		Assert.assertTrue(lpo.getVertices("TestD").contains(d1));
		Assert.assertTrue(lpo.getVertices("TestD").contains(d2));
		Assert.assertTrue(lpo.getVertices("ST").size() == 1);
		Assert.assertTrue(lpo.getVertices("ST").contains(lpo.getStartVertex()));
		Assert.assertTrue(lpo.getVertices("FI").size() == 1);
		Assert.assertTrue(lpo.getVertices("FI").contains(lpo.getFinalVertex()));
	}

	@Test
	public void testGetAllVertices() {
		final Lpo lpo = new Lpo("testLpo5");
		final Vertex d1 = lpo.addVertex("TestE");
		final Vertex d2 = lpo.addVertex("TestE");
		// Two added vertices plus ST and FI make four.
		Assert.assertTrue(lpo.getAllVertices().size() + " != 4", lpo.getAllVertices().size() == 4);
		Assert.assertTrue(lpo.getAllVertices().contains(d1));
		Assert.assertTrue(lpo.getAllVertices().contains(d2));
		Assert.assertTrue(lpo.getAllVertices().contains(lpo.getStartVertex()));
		Assert.assertTrue(lpo.getAllVertices().contains(lpo.getFinalVertex()));
	}

	@Test
	public void testDisconnectVertices() {
		final Lpo lpo = new Lpo("testLpo6");
		final Vertex g = lpo.addVertex("TestG");
		final Vertex h = lpo.addVertex("TestH");
		lpo.connectVertices(g, h);
		Assert.assertTrue(((LpoEdge) g.getPostset().firstElement()).getEnd().equals(h));
		Assert.assertTrue(((LpoEdge) h.getPreset().firstElement()).getStart().equals(g));
		// Removing the edge must clear it from both ends: the postset of g and the preset of h.
		lpo.disconnectVertices(g, h);
		Assert.assertTrue(g.getPostset().size() + " != 0", g.getPostset().isEmpty());
		Assert.assertTrue(h.getPreset().isEmpty());

		// Repeats the case with two vertices of one activity, so disconnecting must also work when
		// both ends share a label.
		final Vertex i1 = lpo.addVertex("TestI");
		final Vertex i2 = lpo.addVertex("TestI");
		lpo.connectVertices(i1, i2);
		Assert.assertTrue(((LpoEdge) i1.getPostset().firstElement()).getEnd().equals(i2));
		Assert.assertTrue(((LpoEdge) i2.getPreset().firstElement()).getStart().equals(i1));
		lpo.disconnectVertices(i1, i2);
		Assert.assertTrue(i1.getPostset().size() + " != 0", i1.getPostset().isEmpty());
		Assert.assertTrue(i2.getPreset().isEmpty());
	}

	@Test
	public void testConnectVertices() {
		final Lpo lpo = new Lpo("testLpo7");
		final Vertex f1 = lpo.addVertex("TestF");
		final Vertex f2 = lpo.addVertex("TestF");
		lpo.connectVertices(f1, f2);
		Assert.assertTrue(((LpoEdge) f1.getPostset().firstElement()).getEnd().equals(f2));
		Assert.assertTrue(((LpoEdge) f2.getPreset().firstElement()).getStart().equals(f1));
	}

	/**
	 * A vertex of another LPO, or one removed, is refused with an exception.
	 */
	@Test
	public void testConnectForeignVertex() {
		final Lpo lpo = new Lpo("testLpo7a");
		final Vertex own = lpo.addVertex("TestF");
		final Vertex foreign = new Lpo("testLpo7b").addVertex("TestF");
		try {
			// own belongs to this Lpo and foreign to another; the call must throw
			// IllegalArgumentException and leave no edge on own.
			lpo.connectVertices(own, foreign);
			Assert.fail("A vertex of another lpo was connected");
		} catch (IllegalArgumentException e) {
			Assert.assertTrue(own.getPostset().isEmpty());
		}
		final Vertex removed = lpo.addVertex("TestF");
		// After removal the vertex no longer counts as part of this Lpo, so connecting it is
		// refused the same way and own gains no incoming edge.
		lpo.removeVertex(removed);
		try {
			lpo.connectVertices(removed, own);
			Assert.fail("A removed vertex was connected");
		} catch (IllegalArgumentException e) {
			Assert.assertTrue(own.getPreset().isEmpty());
		}
	}

	/**
	 * An LPO built on a given start vertex joins its vertices to that start and to FINAL.
	 */
	@Test
	public void testLpoWithStartVertex() {
		final Vertex start = Activity.getActivity("TestS").getVertex();
		// The given vertex becomes the start: afterwards its getLpo returns this Lpo, and
		// finishConstruction links the added vertex after it and before the final vertex.
		final Lpo lpo = new Lpo(start);
		final Vertex k = lpo.addVertex("TestK");
		lpo.finishConstruction();
		Assert.assertSame(lpo, start.getLpo());
		// With one added vertex the skeleton is the chain start, TestK, final vertex, checked one
		// edge at a time.
		Assert.assertSame(k, start.getSkeletonPostset().firstElement().getEnd());
		Assert.assertSame(lpo.getFinalVertex(), k.getSkeletonPostset().firstElement().getEnd());
	}

	@Test
	public void testRemoveVertex() {
		final Lpo lpo = new Lpo("testLpo8");
		final Vertex j1 = lpo.addVertex("TestJ");
		final Vertex j2 = lpo.addVertex("TestJ");
		lpo.connectVertices(j1, j2);
		// Removing j2 also drops the edge from j1 and sets the Lpo reference of j2 to null.
		lpo.removeVertex(j2);
		Assert.assertTrue(!lpo.getAllVertices().contains(j2));
		Assert.assertTrue(j1.getPostset().isEmpty());
		Assert.assertNull(j2.getLpo());
	}

	@Test
	public void testAddVertexString() {
		final Lpo lpo = new Lpo("testLpo9");
		final Vertex k = lpo.addVertex("TestK");
		Assert.assertTrue(lpo.getAllVertices().contains(k));
		Assert.assertTrue(lpo.getActivities().contains(Activity.getActivity("TestK")));
	}

	@Test
	public void testAddVertexActivity() {
		final Lpo lpo = new Lpo("testLpo10");
		final Activity al = Activity.getActivity("TestL");
		final Vertex l = lpo.addVertex(al);
		Assert.assertTrue(lpo.getAllVertices().contains(l));
		Assert.assertTrue(lpo.getActivities().contains(al));
	}

	@Test
	public void testAddVertexVertex() {
		final Lpo lpo = new Lpo("testLpo10");
		final Activity al = Activity.getActivity("TestL");
		final Vertex l = new Vertex(al);
		// A vertex built outside any Lpo is taken over: its getLpo now returns this Lpo, and its
		// activity is registered.
		lpo.addVertex(l);
		Assert.assertTrue(l.getLpo().equals(lpo));
		Assert.assertTrue(lpo.getAllVertices().contains(l));
		Assert.assertTrue(lpo.getActivities().contains(al));
	}

	@Test
	public void testGetStartVertex() {
		final Lpo lpo = new Lpo("testLpo11");
		Assert.assertTrue(lpo.getStartVertex() != null);
		Assert.assertTrue(lpo.getStartVertex().getActivity().getLabel().equals("ST"));
	}

	@Test
	public void testGetFinalVertex() {
		final Lpo lpo = new Lpo("testLpo12");
		Assert.assertTrue(lpo.getFinalVertex() != null);
		Assert.assertTrue(lpo.getFinalVertex().getActivity().getLabel().equals("FI"));
	}

	@Test
	public void testGetName() {
		final Lpo lpo = new Lpo("testLpo13");
		Assert.assertTrue(lpo.getName().equals("testLpo13"));
	}
}
