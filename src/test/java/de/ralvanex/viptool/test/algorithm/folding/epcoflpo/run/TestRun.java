/*
 * Runs FoldLposToEpc and four example mains, and reads the EPML files they write with a DOM
 * parser. The example mains write into the working directory, so each test first removes matching
 * files left by an earlier run; assertPasses then counts and checks the files and deletes them in
 * a finally block. functionLabels is public because the plug-in test reads its folded EPC with it.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.run;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.run.FoldLposToEpc;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.run.TestCoffeeExample;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.run.TestLpoPaperDefaultExample;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.run.TestPaperDefaultExample;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.run.TestPaperExample;

import java.io.File;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.NodeList;

/**
 * Runs the command-line mains and checks the EPML files they write.
 */
public class TestRun {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The names of the functions in the given EPML file.
	 */
	public static Set<String> functionLabels(File epml) throws Exception {
		// getElementsByTagName finds function elements at any depth of the document.
		NodeList functions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(epml).getElementsByTagName("function");
		Set<String> labels = new TreeSet<String>();
		for (int i = 0; i < functions.getLength(); i++) {
			// getTextContent joins all text below the element, so a function's name must be its
			// only text.
			labels.add(functions.item(i).getTextContent().trim());
		}
		return labels;
	}

	/**
	 * The EPML files named prefix*.epml in the working directory.
	 */
	private static File[] outputs(String prefix) {
		// The prefix match catches the first pass and every later one, since their names extend
		// the prefix.
		return new File(".").listFiles((dir, name) -> name.startsWith(prefix) && name.endsWith(".epml"));
	}

	/**
	 * Removes the EPML files that an earlier run of a main left in the working directory.
	 */
	private static void removeOutputs(String prefix) {
		for (File file : outputs(prefix)) {
			file.delete();
		}
	}

	/**
	 * Checks that a main wrote one EPML file for its first pass, named prefix.epml, and one more
	 * for each fix, then deletes them.
	 */
	private static void assertPasses(String prefix, Set<String> labels, String... fixes) throws Exception {
		File[] files = outputs(prefix);
		try {
			// One file for the first pass plus one per extra name: with "x->y" and "u->v" three
			// files are expected.
			Assert.assertEquals(fixes.length + 1, files.length);
			Assert.assertEquals(labels, functionLabels(new File(prefix + ".epml")));
			String last = "";
			for (File file : files) {
				// The longest file name is taken as the last pass; on equal lengths the earlier
				// one in the listing is kept.
				last = file.getName().length() > last.length() ? file.getName() : last;
			}
			for (String fix : fixes) {
				// Each extra name must appear in it with a leading underscore, such as "_x->y".
				Assert.assertTrue(last, last.contains("_" + fix));
			}
		} finally {
			// Deleting in finally leaves the directory clean even when an assertion fails.
			removeOutputs(prefix);
		}
	}

	private static Set<String> labels(String... labels) {
		return new TreeSet<String>(Arrays.asList(labels));
	}

	@Test
	public void testFoldLposToEpc() throws Exception {
		File output = new File(folder.getRoot(), "folded.epc");

		// The inputs are a relative path, a file that does not exist and a file URI.
		FoldLposToEpc.foldLposToEpc(new String[] { "lpoUV.lpo", "missing.lpo", new File("lpoXY.lpo").toURI().toString() },
				output.getPath());

		// The file that does not exist adds no labels and stops nothing; the other two files'
		// events are all there.
		Assert.assertEquals(labels("s", "a", "x", "b", "y", "c", "d", "e", "u", "v"), functionLabels(output));
	}

	/**
	 * The output's parent folder does not exist, so writing the EPC fails with
	 * IllegalStateException.
	 */
	@Test(expected = IllegalStateException.class)
	public void testFoldLposToEpcIntoMissingFolder() {
		FoldLposToEpc.foldLposToEpc(new String[] { "lpoUV.lpo" }, new File(folder.getRoot(), "missing/folded.epc").getPath());
	}

	@Test
	public void testPaperExample() throws Exception {
		// Files left by an aborted run would raise the count that assertPasses checks.
		removeOutputs("paperExample");
		TestPaperExample.main(new String[0]);
		// No extra names are given, so exactly one file, paperExample.epml, is expected.
		assertPasses("paperExample", labels("A", "B", "C", "D", "E", "F", "G"));
	}

	@Test
	public void testCoffeeExample() throws Exception {
		removeOutputs("defaultExample");
		TestCoffeeExample.main(new String[0]);
		assertPasses("defaultExample", labels("a", "b", "c", "x", "y", "u", "v"), "x->y", "u->v");
	}

	@Test
	public void testPaperDefaultExample() throws Exception {
		removeOutputs("paperDefaultExample");
		TestPaperDefaultExample.main(new String[0]);
		assertPasses("paperDefaultExample", labels("s", "a", "x", "b", "y", "c", "d", "e", "u", "v"), "x->y", "u->v");
	}

	@Test
	public void testLpoPaperDefaultExample() throws Exception {
		removeOutputs("lpoPaperDefaultExample");
		TestLpoPaperDefaultExample.main(new String[0]);
		assertPasses("lpoPaperDefaultExample", labels("s", "a", "x", "b", "y", "c", "d", "e", "u", "v"), "x->y", "u->v");
	}
}
