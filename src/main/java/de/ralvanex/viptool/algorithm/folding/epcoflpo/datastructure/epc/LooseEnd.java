/*
 * Placeholder node for an activity pair (start, end) with a direction flag. An outgoing loose end
 * takes one incoming edge and an incoming loose end feeds one outgoing edge. It never fires. Two
 * loose ends pair up through matches, and isValid checks the one-edge wiring. Equality is by
 * value, so EPC's contains and remove calls treat equal loose ends as one.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LooseEnd extends EPCNode {
	private static final Logger LOG = LoggerFactory.getLogger(LooseEnd.class);
	private Activity start;
	private Activity end;
	private boolean out = true;

	public LooseEnd(final EPC epc, final Activity start, final Activity end, final boolean out) {
		super(epc);
		this.start = start;
		this.end = end;
		this.out = out;
	}

	public boolean isOutgoingLooseEnd() {
		return out;
	}

	public Activity getStart() {
		return start;
	}

	public Activity getEnd() {
		return end;
	}

	@Override
	public boolean canFire() {
		return false;
	}

	@Override
	public void fire(final EPCNode choice) {
		LOG.error("A loose end can not fire!");
	}

	/**
	 * An outgoing end from A to B matches an incoming end from B to A. Two incoming ends with
	 * swapped activities do not match, and neither does an outgoing end from A to B with an
	 * incoming end from A to B.
	 */
	public boolean matches(final LooseEnd other) {
		if ((out != other.isOutgoingLooseEnd()) && other.getStart().equals(getEnd())
				&& other.getEnd().equals(getStart())) {
			return true;
		}
		return false;
	}

	/**
	 * Direction, start activity and end activity must all be equal; node identity and edges play
	 * no part.
	 */
	@Override
	public boolean equals(final Object other) {
		if (other instanceof LooseEnd) {
			if (!(out == ((LooseEnd) other).isOutgoingLooseEnd())) {
				return false;
			}
			if (!getStart().equals(((LooseEnd) other).getStart())) {
				return false;
			}
			if (!getEnd().equals(((LooseEnd) other).getEnd())) {
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public String getLabel() {
		String label = "incoming ";
		if (out) {
			label = "outgoing ";
		}
		label += "loose end from " + start.getLabel() + " to " + end.getLabel();
		return label;
	}

	@Override
	public String toString() {
		return getLabel();
	}

	/**
	 * The direction flag is not consulted, so an end flagged outgoing but wired as an incoming one
	 * still counts as valid.
	 */
	public boolean isValid() {
		// an outgoing loose end has one incoming and no outgoing edge
		if (getPreset().size() == 1 && getPostset().isEmpty()) {
			LOG.debug(this + " is a valid outgoing loose end");
			return true;
		// an incoming loose end has one outgoing and no incoming edge
		} else if (getPostset().size() == 1 && getPreset().isEmpty()) {
			LOG.debug(this + " is a valid incoming loose end");
			return true;
		} else {
			LOG.error(this + " is invalid! preset: " + getPreset().size() + ", postset: " + getPostset().size());
			return false;
		}
	}

}
