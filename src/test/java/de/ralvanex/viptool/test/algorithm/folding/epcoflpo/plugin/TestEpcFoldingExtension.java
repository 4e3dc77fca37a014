/*
 * Drives EpcFoldingExtension through Workbench.main, which loads the extension, answers the
 * new-file wizard with its second argument and performs each context menu action on the selected
 * .lpo files. The second test checks that, between construction and terminate, exactly one
 * extension exists and getInstance returns it.
 */
package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.plugin;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.plugin.EpcFoldingExtension;
import de.ralvanex.viptool.test.algorithm.folding.epcoflpo.run.TestRun;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import viptool.base.Workbench;

/**
 * Runs the extension in the stand-in workbench as the host does: the workbench loads it and
 * clicks its context menu item on the selected .lpo files.
 */
public class TestEpcFoldingExtension {

	/**
	 * JUnit applies a rule only when the field is public.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes an LPO of one arc between two events.
	 */
	private String writeLpo(String name, String from, String to) throws Exception {
		File file = folder.newFile(name + ".lpo");
		// The name serves as both the LPO's id and its name; events 1 and 2 are joined by one arc.
		Files.write(file.toPath(), ("<pnml><lpo id=\"" + name + "\"><name><value>" + name + "</value></name>"
				+ "<event id=\"1\"><name><value>" + from + "</value></name></event>"
				+ "<event id=\"2\"><name><value>" + to + "</value></name></event>"
				+ "<lpoArc source=\"1\" target=\"2\"/></lpo></pnml>").getBytes("UTF-8"));
		return file.getPath();
	}

	@Test
	public void testFoldSelectedFiles() throws Exception {
		String pq = writeLpo("pq", "p", "q");
		String pr = writeLpo("pr", "p", "r");
		File epc = new File(folder.getRoot(), "folded.epc");

		// An empty answer cancels the wizard, so no EPC file is created and the folder still holds
		// only the two .lpo files.
		Workbench.main(new String[] { EpcFoldingExtension.class.getName(), "", pq, pr });
		Assert.assertEquals(2, folder.getRoot().list().length);

		// The path has no extension; NewFileWizard appends ".epc", giving the folded.epc read
		// below.
		Workbench.main(new String[] { EpcFoldingExtension.class.getName(), new File(folder.getRoot(), "folded").getPath(), pq, pr });
		// p is in both LPOs, yet the set holds it once; q and r each come from one file.
		Assert.assertEquals(new TreeSet<String>(Arrays.asList("p", "q", "r")), TestRun.functionLabels(epc));
	}

	@Test
	public void testSingleInstance() {
		try {
			EpcFoldingExtension.getInstance();
			Assert.fail("An instance before the extension was created");
		} catch (IllegalStateException e) {
			// expected
		}
		// The constructor registers this instance; while it lives, another constructor call
		// throws.
		EpcFoldingExtension extension = new EpcFoldingExtension();
		try {
			new EpcFoldingExtension();
			Assert.fail("A second extension before terminate()");
		} catch (IllegalStateException e) {
			Assert.assertSame(extension, EpcFoldingExtension.getInstance());
		} finally {
			// terminate runs in finally so later tests, including Workbench.main, can create an
			// extension again.
			extension.terminate();
		}
	}
}
