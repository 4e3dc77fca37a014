/*
 * Exercises the Activity registry and its vertex bookkeeping: getActivity hands out one shared
 * instance per label, getVertex creates and registers a new vertex on each call, and addVertex
 * accepts only vertices of its own activity, and each of them once.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.datastructure.lpo;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Vertex;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestActivity {

	@Before
	public void setUp() throws Exception {

	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testGetActivity() {
		final Activity testActivity = Activity.getActivity("Test");
		final Activity activity = Activity.getActivity("Test");
		// Identity, not just equality: a second lookup with the same label must return the very
		// object created by the first.
		Assert.assertTrue(testActivity == activity);
		Assert.assertTrue(testActivity.getLabel().equals("Test"));
	}

	@Test
	public void testGetVertex() {
		final Activity anActivity = Activity.getActivity("AnActivity");
		// The new vertex points back to the activity that created it.
		final Vertex v = anActivity.getVertex();
		Assert.assertTrue(v.getActivity() == anActivity);
		Assert.assertTrue(v.getActivity().getLabel().equals("AnActivity"));
	}

	@Test
	public void testGetAllVertices() {
		final Activity b = Activity.getActivity("B");
		final Vertex v1 = b.getVertex();
		final Vertex v2 = b.getVertex();
		// Two calls give two distinct vertices, so the count is exactly two; this assumes no
		// earlier vertex of label B exists.
		Assert.assertTrue(b.getAllVertices().size() == 2);
		Assert.assertTrue(b.getAllVertices().contains(v1));
		Assert.assertTrue(b.getAllVertices().contains(v2));
	}

	@Test
	public void testAddVertex() {
		final Activity x = Activity.getActivity("X");
		final Activity y = Activity.getActivity("Y");
		final Vertex xv1 = x.getVertex();
		final Vertex xv2 = x.getVertex();
		Assert.assertTrue(x.getAllVertices().size() == 2);
		Assert.assertTrue(x.getAllVertices().contains(xv1));
		Assert.assertTrue(x.getAllVertices().contains(xv2));

		final Vertex xv3 = new Vertex(x);
		x.addVertex(xv3);
		Assert.assertTrue(x.getAllVertices().size() == 3);
		Assert.assertTrue(x.getAllVertices().contains(xv3));

		// Adding the same vertex again is ignored, so the count stays at three.
		x.addVertex(xv3);
		Assert.assertTrue(x.getAllVertices().size() == 3);
		Assert.assertTrue(x.getAllVertices().contains(xv3));

		final Vertex yv = y.getVertex();
		// A vertex of another activity is refused without an exception: the count stays three and
		// the vertex is absent.
		x.addVertex(yv);
		Assert.assertTrue(x.getAllVertices().size() == 3);
		Assert.assertTrue(!x.getAllVertices().contains(yv));
	}

	@Test
	public void testGetLabel() {
		final Activity c = Activity.getActivity("C");
		Assert.assertTrue(c.getLabel().equals("C"));
	}

	@Test
	public void testEqualsObject() {
		final Activity c1 = Activity.getActivity("D");
		final Activity c2 = Activity.getActivity("D");
		// Both lookups return one shared instance, so equals is checked on an object against
		// itself.
		Assert.assertTrue(c1.equals(c2));
	}
}
