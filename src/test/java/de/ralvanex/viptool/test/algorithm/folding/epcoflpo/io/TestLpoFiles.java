/*
 * Checks that LPOs survive the trip through files: LpoParser reads .lpo files from the working
 * directory or a temporary folder, and PNMLDocumentBuilder writes an LPO that is then read back.
 * The two helpers reduce an LPO to sorted sets of event labels and of skeleton arcs, so
 * comparisons depend neither on vertex order nor on vertex identity. The TemporaryFolder rule
 * gives each test a fresh folder that JUnit deletes afterwards.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.io;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Lpo;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.LpoEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Vertex;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.io.lpo.LpoParser;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.io.lpo.PNMLDocumentBuilder;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.test.TestLpoGenerator;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reads .lpo files with LpoParser and writes them with PNMLDocumentBuilder.
 */
public class TestLpoFiles {

	/**
	 * JUnit applies a rule only when the field is public.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The labels of the LPO's own events, without ST and FI.
	 */
	private static Set<String> labels(Lpo lpo) {
		// A TreeSet sorts and drops duplicates, so two vertices with one label count once and
		// equality with an expected set ignores order.
		Set<String> labels = new TreeSet<String>();
		for (Vertex vertex : lpo.getAllVertices()) {
			labels.add(vertex.getActivity().getLabel());
		}
		// ST and FI are vertices of every parsed LPO, even of an empty one, so they are removed
		// only after all labels are collected.
		labels.removeAll(Arrays.asList(Lpo.START_LABEL, Lpo.FINAL_LABEL));
		return labels;
	}

	/**
	 * The skeleton arcs between the LPO's own events, as "start->end".
	 */
	private static Set<String> skeletonArcs(Lpo lpo) {
		Set<String> arcs = new TreeSet<String>();
		Set<String> labels = labels(lpo);
		for (Vertex vertex : lpo.getAllVertices()) {
			for (LpoEdge edge : vertex.getSkeletonPostset()) {
				String start = edge.getStart().getActivity().getLabel();
				String end = edge.getEnd().getActivity().getLabel();
				// Arcs from ST or into FI are dropped because those labels are not in the set:
				// ST->s is skipped, s->a is kept.
				if (labels.contains(start) && labels.contains(end)) {
					arcs.add(start + "->" + end);
				}
			}
		}
		return arcs;
	}

	@Test
	public void testParseLpo() {
		// The relative path is resolved against the working directory, so the test must run where
		// lpoXY.lpo lies.
		Lpo lpo = new LpoParser().parseLpo(new File("lpoXY.lpo"));

		Assert.assertEquals(new TreeSet<String>(Arrays.asList("s", "a", "x", "b", "y", "c", "d", "e")), labels(lpo));
		Assert.assertEquals(new TreeSet<String>(Arrays.asList("s->a", "s->d", "a->x", "x->b", "b->y", "y->c", "c->e", "d->e")),
				skeletonArcs(lpo));
		// finishConstruction joins the events without predecessor or successor to ST and FI.
		Assert.assertEquals("s", lpo.getStartVertex().getSkeletonPostset().firstElement().getEnd().getActivity().getLabel());
		// Only the first arc of each set is checked, so extra arcs at ST or FI would not fail the
		// test.
		Assert.assertEquals("e", lpo.getFinalVertex().getSkeletonPreset().firstElement().getStart().getActivity().getLabel());
	}

	@Test
	public void testParseLpoOfNoXml() throws Exception {
		File file = folder.newFile("broken.lpo");
		// The content is not XML, so parsing fails inside the parser.
		Files.write(file.toPath(), "no xml".getBytes("UTF-8"));

		Lpo lpo = new LpoParser().parseLpo(file);

		// The parser throws nothing here: it returns an LPO with only ST and FI.
		Assert.assertTrue(labels(lpo).isEmpty());
		Assert.assertEquals(2, lpo.getAllVertices().size());
	}

	@Test
	public void testSaveLpoAsFile() throws Exception {
		Lpo lpo = TestLpoGenerator.getFirstPaperLpo();
		File file = new File(folder.getRoot(), "paper1.lpo");

		// Each entry of /proc/self/fd is a link that getCanonicalPath resolves to the file the
		// descriptor has open.
		PNMLDocumentBuilder.saveLpoAsFile(lpo, file);
		// The file is closed once saved: no descriptor of this process still points at it.
		for (File descriptor : new File("/proc/self/fd").listFiles()) {
			Assert.assertNotEquals(file.getCanonicalPath(), descriptor.getCanonicalPath());
		}
		Lpo read = new LpoParser().parseLpo(file);

		Assert.assertEquals(new TreeSet<String>(Arrays.asList("A", "B", "C", "D", "F")), labels(read));
		// Equal arc sets show that writing and reading keep the order between events.
		Assert.assertEquals(skeletonArcs(lpo), skeletonArcs(read));
		// The count stops two empty arc sets from passing the equality check above.
		Assert.assertEquals(5, skeletonArcs(read).size());
	}
}
