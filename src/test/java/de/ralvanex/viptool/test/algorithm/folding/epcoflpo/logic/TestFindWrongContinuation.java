package de.ralvanex.viptool.test.algorithm.folding.epcoflpo.logic;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPC;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCFunction;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Lpo;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Vertex;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.exec.WrongContinuation;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.logic.FindWrongContinuation;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Assert;
import org.junit.Test;

/**
 * Searches hand-built EPCs for wrong continuations against small specifications.
 */
public class TestFindWrongContinuation {

	/**
	 * An EPC whose functions run one after another in the given order.
	 */
	private static EPC chain(String... labels) {
		EPC epc = new EPC();
		EPCFunction last = null;
		for (String label : labels) {
			EPCFunction function = epc.addFunction(label);
			if (last != null) {
				epc.connect(last, function);
			}
			last = function;
		}
		return epc;
	}

	private static WrongContinuation search(EPC epc, Lpo... specification) {
		FindWrongContinuation algo = new FindWrongContinuation();
		algo.addToSpecification(new Vector<Lpo>(Arrays.asList(specification)));
		return algo.runAlgo(epc);
	}

	/**
	 * c follows both a and b in the LPO, so the EPC's c right after a is a wrong continuation.
	 */
	@Test
	public void testStepBeforeAllPredecessors() {
		Lpo lpo = new Lpo("abc");
		Vertex a = lpo.addVertex("a");
		Vertex b = lpo.addVertex("b");
		Vertex c = lpo.addVertex("c");
		lpo.connectVertices(a, c);
		lpo.connectVertices(b, c);
		lpo.finishConstruction();

		Assert.assertNull(search(chain("ST", "a", "b", "c"), lpo));
		Assert.assertEquals("c", search(chain("ST", "a", "c", "b"), lpo).getLabel());
	}

	/**
	 * One LPO of the specification starts with the EPC's start label, so the start is no wrong
	 * continuation although another LPO starts otherwise.
	 */
	@Test
	public void testStartAllowedByAnotherLpo() {
		Lpo lpoX = new Lpo(Activity.getActivity("x").getVertex());
		lpoX.finishConstruction();
		Lpo lpoA = new Lpo(Activity.getActivity("a").getVertex());
		lpoA.connectVertices(lpoA.getStartVertex(), lpoA.addVertex("b"));
		lpoA.finishConstruction();

		Assert.assertNull(search(chain("a", "b"), lpoX, lpoA));
		Assert.assertEquals("a", search(chain("a", "b"), lpoX).getLabel());
	}
}
