/*
 * Tracks one execution of an lpo: a map from each activity to its currently enabled vertices,
 * seeded with the start vertex, and a list of the vertices already fired. fire moves a vertex into
 * the fired list and enables each skeleton successor whose skeleton predecessors have all fired.
 * canFire and getEnabledVertices query the map by activity or by label. clone copies the
 * per-activity lists and the fired list, so different executions can branch from one state.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.exec;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Lpo;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.LpoEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Vertex;

import java.util.HashMap;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LpoState {

    private static final Logger LOG = LoggerFactory.getLogger(LpoState.class);

    private Lpo lpo;
    /**
     * No key is ever removed, so an activity can map to an empty vector, either after its vertices
     * fired or before any of them is enabled.
     */
    private HashMap<Activity, Vector<Vertex>> enabled;
    private Vector<Vertex> fired;

    public LpoState(Lpo lpo) {
        this.lpo = lpo;
        LOG.debug("New LpoState for " + lpo.getName());

        enabled = new HashMap<Activity, Vector<Vertex>>();
        fired = new Vector<Vertex>();
        enabled.put(lpo.getStartVertex().getActivity(), new Vector<Vertex>());
        enabled.get(lpo.getStartVertex().getActivity()).add(lpo.getStartVertex());
    }

    public boolean canFire(String label) {
        return canFire(Activity.getActivity(label));
    }

    public boolean canFire(Activity activity) {
        // Checks for an empty list as well as for the key, because fire creates a successor's
        // entry even when that successor is not yet enabled.
        if (enabled.containsKey(activity) && !enabled.get(activity).isEmpty())
            return true;

        return false;
    }

    public Vector<Vertex> getEnabledVertices(String label) {
        return getEnabledVertices(Activity.getActivity(label));
    }

    public Vector<Vertex> getEnabledVertices(Activity activity) {
        // Returns the live vector, so removing from it changes this state.
        if (enabled.containsKey(activity))
            return enabled.get(activity);

        return new Vector<Vertex>();
    }

    public void fire(Vertex vertex) {
        // Needs an entry for the vertex's activity, otherwise get returns null and this line
        // throws; a vertex that is not in the list is still recorded as fired.
        enabled.get(vertex.getActivity()).remove(vertex);
        fired.add(vertex);

        // Example: start S with skeleton successors A and B, and C after both A and B. fire(S)
        // enables A and B; fire(A) creates an empty entry for C without enabling it; fire(B) then
        // enables C.
        for (LpoEdge edge : vertex.getSkeletonPostset()) {
            if (!enabled.containsKey(edge.getEnd().getActivity())) {
                enabled.put(edge.getEnd().getActivity(), new Vector<Vertex>());
            }
            // A successor is appended once the last of its skeleton predecessors has fired.
            boolean allFired = true;
            for (LpoEdge pre : edge.getEnd().getSkeletonPreset()) {
                allFired &= fired.contains(pre.getStart());
            }
            if (allFired) {
                enabled.get(edge.getEnd().getActivity()).add(edge.getEnd());
            }
        }

        LOG.debug(this + ": Fire " + vertex.getActivity().getLabel() + ". Enabled " + enabled);
    }

    public Lpo getLpo() {
        return lpo;
    }

    @Override
    public LpoState clone() {
        // The constructor seeds the start vertex, but the start activity's key always exists in
        // this state too, so the loop replaces that seed with a copy of this state's list.
        LpoState clone = new LpoState(lpo);

        for (Activity key : enabled.keySet()) {
            Vector<Vertex> vertices = enabled.get(key);
            Vector<Vertex> verticesClone = new Vector<Vertex>();
            verticesClone.addAll(vertices);
            clone.enabled.put(key, verticesClone);
        }
        clone.fired.addAll(fired);

        return clone;
    }

    @Override
    public String toString() {
        return lpo.getName() + " (" + enabled + ")";
    }

}
