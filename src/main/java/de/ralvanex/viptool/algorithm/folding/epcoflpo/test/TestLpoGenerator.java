/*
 * Builds small labelled partial orders (Lpo) that serve as sample specifications. Each builder
 * follows the same call order: create an Lpo with a name, call addVertex once per event label,
 * call connectVertices for each ordering edge from earlier to later vertex, then call
 * finishConstruction before returning it. The set getters bundle such Lpos into a Vector. Every
 * call constructs new Lpo objects, so results from separate calls share no vertices.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.test;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Lpo;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Vertex;

import java.util.Vector;

public class TestLpoGenerator {
	
	/**
	 * Returns the two coffee Lpos, first way before second way.
	 */
	public static Vector<Lpo> getCoffeeLpos(){
		Vector<Lpo> lpos = new Vector<Lpo>();
		Lpo lpo1 = getFirstExampleLpo();
		Lpo lpo2 = getSecondExampleLpo();
		lpos.add(lpo1);
		lpos.add(lpo2);
		return lpos;
	}
	
	/**
	 * Two chains a→x→b→y→c and a→u→b→v→c, both named "xy"; they share the labels a, b and c and
	 * differ only in the events between them.
	 */
	public static Vector<Lpo> getDefaultExample(){
		Lpo lpo1 = new Lpo("xy");
		Vertex a11 = lpo1.addVertex("a");
		Vertex a12 = lpo1.addVertex("x");
		Vertex a13 = lpo1.addVertex("b");
		Vertex a14 = lpo1.addVertex("y");
		Vertex a15 = lpo1.addVertex("c");
		lpo1.connectVertices(a11, a12);
		lpo1.connectVertices(a12, a13);
		lpo1.connectVertices(a13, a14);
		lpo1.connectVertices(a14, a15);
		lpo1.finishConstruction();
		
		Lpo lpo2 = new Lpo("xy");
		Vertex a21 = lpo2.addVertex("a");
		Vertex a22 = lpo2.addVertex("u");
		Vertex a23 = lpo2.addVertex("b");
		Vertex a24 = lpo2.addVertex("v");
		Vertex a25 = lpo2.addVertex("c");
		lpo2.connectVertices(a21, a22);
		lpo2.connectVertices(a22, a23);
		lpo2.connectVertices(a23, a24);
		lpo2.connectVertices(a24, a25);
		lpo2.finishConstruction();
		
		Vector<Lpo> lpos = new Vector<Lpo>();
		lpos.add(lpo1);
		lpos.add(lpo2);
		return lpos;
	}
	
	/**
	 * In both Lpos, s forks into a chain through a and into d, and c and d join at e; the chain
	 * runs a→x→b→y→c in the first and a→u→b→v→c in the second.
	 */
	public static Vector<Lpo> getPaperDefaultExample(){
		Lpo lpo1 = new Lpo("xy");
		Vertex a11 = lpo1.addVertex("s");
		Vertex a12 = lpo1.addVertex("a");
		Vertex a13 = lpo1.addVertex("x");
		Vertex a14 = lpo1.addVertex("b");
		Vertex a15 = lpo1.addVertex("y");
		Vertex a16 = lpo1.addVertex("c");
		Vertex a17 = lpo1.addVertex("d");
		Vertex a18 = lpo1.addVertex("e");
		lpo1.connectVertices(a12, a13);
		lpo1.connectVertices(a13, a14);
		lpo1.connectVertices(a14, a15);
		lpo1.connectVertices(a15, a16);
		
		// s is the only vertex with no predecessor and e the only one with no successor, since e
		// waits for both c and d.
		lpo1.connectVertices(a11, a12);
		lpo1.connectVertices(a11, a17);
		lpo1.connectVertices(a16, a18);
		lpo1.connectVertices(a17, a18);
		lpo1.finishConstruction();
		
		Lpo lpo2 = new Lpo("uv");
		Vertex a21 = lpo2.addVertex("s");
		Vertex a22 = lpo2.addVertex("a");
		Vertex a23 = lpo2.addVertex("u");
		Vertex a24 = lpo2.addVertex("b");
		Vertex a25 = lpo2.addVertex("v");
		Vertex a26 = lpo2.addVertex("c");
		Vertex a27 = lpo2.addVertex("d");
		Vertex a28 = lpo2.addVertex("e");
		lpo2.connectVertices(a22, a23);
		lpo2.connectVertices(a23, a24);
		lpo2.connectVertices(a24, a25);
		lpo2.connectVertices(a25, a26);
		
		lpo2.connectVertices(a21, a22);
		lpo2.connectVertices(a21, a27);
		lpo2.connectVertices(a26, a28);
		lpo2.connectVertices(a27, a28);
		lpo2.finishConstruction();
		
		Vector<Lpo> lpos = new Vector<Lpo>();
		lpos.add(lpo1);
		lpos.add(lpo2);
		return lpos;
	}
	
	
	/**
	 * Coffee example:
	 * First way to get water using the coffee maker.
	 * @return	First Lpo.
	 */
	public static Lpo getFirstExampleLpo(){
		// Seven vertices: turn off precedes unlock, unlock precedes both empty and getting water,
		// fill needs grind beans and empty, and assemble needs fill and the water.
		Lpo lpo1 = new Lpo("waterWithCoffee");
		Vertex a1 = lpo1.addVertex("grind beans");
		Vertex a2 = lpo1.addVertex("turn off");
		Vertex a3 = lpo1.addVertex("unlock");
		Vertex a4 = lpo1.addVertex("empty");
		Vertex a5 = lpo1.addVertex("get water using coffee pot");
		Vertex a6 = lpo1.addVertex("fill");
		Vertex a7 = lpo1.addVertex("assemble");
		lpo1.connectVertices(a1, a6);
		lpo1.connectVertices(a2, a3);
		lpo1.connectVertices(a3, a4);
		lpo1.connectVertices(a3, a5);
		lpo1.connectVertices(a4, a6);
		lpo1.connectVertices(a6, a7);
		lpo1.connectVertices(a5, a7);
		lpo1.finishConstruction();
		return lpo1;
	}

	/**
	 * Coffee example:
	 * Second way to get water using the coffee maker.
	 * @return	Second Lpo.
	 */
	public static Lpo getSecondExampleLpo(){
		Lpo lpo2 = new Lpo("waterWithCoffee");
		Vertex a1 = lpo2.addVertex("grind beans");
		Vertex a2 = lpo2.addVertex("turn off");
		Vertex a3 = lpo2.addVertex("unlock");
		Vertex a4 = lpo2.addVertex("empty");
		// Differs from the first Lpo in the label of a5 and in having no unlock→a5 edge, so
		// getting water with the glass pot is unordered with turn off, unlock and empty and only
		// precedes assemble.
		Vertex a5 = lpo2.addVertex("get water using glass pot");
		Vertex a6 = lpo2.addVertex("fill");
		Vertex a7 = lpo2.addVertex("assemble");
		lpo2.connectVertices(a1, a6);
		lpo2.connectVertices(a2, a3);
		lpo2.connectVertices(a3, a4);
		lpo2.connectVertices(a4, a6);
		lpo2.connectVertices(a6, a7);
		lpo2.connectVertices(a5, a7);
		lpo2.finishConstruction();
		return lpo2;
	}
	
	/**
	 * Returns the Lpos that are used in the paper
	 */
	public static Vector<Lpo> getPaperLpos(){
		Vector<Lpo> lpos = new Vector<Lpo>();
		Lpo lpo1 = getFirstPaperLpo();
		Lpo lpo2 = getSecondPaperLpo();
		Lpo lpo3 = getThirdPaperLpo();
		lpos.add(lpo1);
		lpos.add(lpo2);
		lpos.add(lpo3);
		return lpos;
	}
	
	
	/**
	 * A forks into B→C and D, and both branches join at F.
	 */
	public static Lpo getFirstPaperLpo(){
		Lpo lpo1 = new Lpo("paper1");
		Vertex a = lpo1.addVertex("A");
		Vertex b = lpo1.addVertex("B");
		Vertex c = lpo1.addVertex("C");
		Vertex d = lpo1.addVertex("D");
		Vertex f = lpo1.addVertex("F");
		lpo1.connectVertices(a, b);
		lpo1.connectVertices(a, d);
		lpo1.connectVertices(b, c);
		lpo1.connectVertices(c, f);
		lpo1.connectVertices(d, f);
		
		lpo1.finishConstruction();
		
		return lpo1;
	}
	
	/**
	 * Same fork and join shape as paper1, with the single E in place of B→C.
	 */
	public static Lpo getSecondPaperLpo(){
		Lpo lpo2 = new Lpo("paper2");
		Vertex a = lpo2.addVertex("A");
		Vertex e = lpo2.addVertex("E");
		Vertex d = lpo2.addVertex("D");
		Vertex f = lpo2.addVertex("F");
		lpo2.connectVertices(a, e);
		lpo2.connectVertices(a, d);
		lpo2.connectVertices(e, f);
		lpo2.connectVertices(d, f);
		
		lpo2.finishConstruction();
		
		return lpo2;
	}
	
	/**
	 * A total order A→G→A→G in which each label occurs twice, through separate addVertex calls.
	 */
	public static Lpo getThirdPaperLpo(){
		Lpo lpo3 = new Lpo("paper3");
		Vertex a1 = lpo3.addVertex("A");
		Vertex g1 = lpo3.addVertex("G");
		Vertex a2 = lpo3.addVertex("A");
		Vertex g2 = lpo3.addVertex("G");
		lpo3.connectVertices(a1, g1);
		lpo3.connectVertices(g1, a2);
		lpo3.connectVertices(a2, g2);
		
		lpo3.finishConstruction();
		
		return lpo3;
	}

}
