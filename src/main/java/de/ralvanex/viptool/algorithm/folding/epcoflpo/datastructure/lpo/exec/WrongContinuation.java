/*
 * Bundles a snapshot taken when a wrong continuation is found: the EPC execution state with its
 * enabled lpo states and its run, the EPC function and run vertex concerned, and the presets and
 * labels recorded from the specifications. The constructor reads the enabled lpos and the run from
 * the given EpcState and finishes the run's construction. The getters and toString expose this
 * data, and the wrong continuation's preset is computed from the vertex on demand.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.exec;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCFunction;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.exec.EpcState;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Lpo;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Vertex;

import java.util.HashMap;
import java.util.Vector;

public class WrongContinuation {

    /** Set of currently enabled lpos when the wrong continuation occurred */
    private Vector<LpoState> lpos;

    private EpcState epc;

    private Lpo run;

    private EPCFunction wcFunction;
    private Vertex wcVertex;
    /** A list with presets of all specifications in their current lpo state */
    private HashMap<Lpo, HashMap<Vertex, Vector<Vertex>>> specificationPresets;

    private Vector<Activity> specificationPreLabels;

    public WrongContinuation(EpcState epc, EPCFunction wcFunction, Vertex wcVertex,
            HashMap<Lpo, HashMap<Vertex, Vector<Vertex>>> specificationPresets,
            Vector<Activity> specificationPreLabels) {
        lpos = epc.getEnabledLpos();

        this.epc = epc;

        this.wcFunction = wcFunction;
        this.wcVertex = wcVertex;

        this.specificationPreLabels = specificationPreLabels;
        this.specificationPresets = specificationPresets;

        run = epc.getRun();
        // Constructing a WrongContinuation therefore also finishes the construction of the run
        // obtained from the EpcState.
        run.finishConstruction();
    }

    public HashMap<Lpo, HashMap<Vertex, Vector<Vertex>>> getSpecificationPresets() {
        return specificationPresets;
    }

    public Vector<LpoState> getLpos() {
        return lpos;
    }

    public Lpo getRun() {
        return run;
    }

    public EpcState getEpc() {
        return epc;
    }

    public Vector<Activity> getWrongContinuationPreset() {
        // Computed on each call from the vertex's current preset, with one activity per distinct
        // predecessor vertex, so two predecessors that share an activity list it twice.
        return wcVertex.getPreActivities();
    }

    public Vector<Activity> getSpecificationPreLabels() {
        return specificationPreLabels;
    }

    public String getLabel() {
        return wcFunction.getLabel();
    }

    @Override
    public String toString() {
        return "Wrong continuation " + wcFunction.getLabel() + " for lpos " + lpos + ". Preset: "
                + getWrongContinuationPreset() + ", Specification pre labels: " + getSpecificationPreLabels();
    }

}
