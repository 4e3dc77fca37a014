/*
 * Gives each object a 1-based id from the position where it was first seen, matched with equals.
 * lookup registers unknown objects itself, so the first object gets 1 and the next gets 2.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.io.epml;

import java.util.Vector;

public class IdAssigner {

	private Vector<Object> elements;

	public IdAssigner() {
		elements = new Vector<Object>();
	}

	public void assign(Object o) {
		if (elements.contains(o))
			return;
		elements.add(o);
	}

	public int lookup(Object o) {
		if (!elements.contains(o))
			assign(o);
		return (elements.indexOf(o) + 1);
	}

}
