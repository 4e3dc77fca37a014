/*
 * Models one node of a labelled partial order: each instance belongs to an Activity, registers
 * itself with it when constructed, and keeps lists of incoming and outgoing LpoEdge objects.
 * Adding or removing a neighbour through the preset or postset methods also updates the matching
 * list on the other vertex. The transitive-edge methods each change only one side and have to be
 * called as a pair. The query methods derive neighbour vertices and activities from these lists,
 * either from every edge or from skeleton edges only.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo;

import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Vertex {

    private static final Logger LOG = LoggerFactory.getLogger(Vertex.class);

    private Activity activity;
    
    /** List of incoming edges */
    private Vector<LpoEdge> preset;
    
    /** List of leaving edges */
    private Vector<LpoEdge> postset;

    /**
     * The owning order, null until setLpo is called.
     */
    private Lpo lpo;
    
    public Vertex(Activity activity) {
        this.activity = activity;
        // The vertex is registered with its activity before its edge lists are created, so at that
        // moment the activity holds a vertex whose preset and postset are still null.
        activity.addVertex(this);
        
        LOG.debug("New instance of " + activity.getLabel());
        
        preset = new Vector<LpoEdge>();
        postset = new Vector<LpoEdge>();
    }
    
    public void setLpo(Lpo lpo) {
    	// Moving a vertex from one lpo to another is logged as an error but still takes effect;
    	// setting the first lpo or clearing it to null passes silently.
    	if (this.lpo != null && lpo != null) LOG.error("The vertex " + this.toString() + " was already added to the lpo " + this.lpo.toString() + " and is now added to the lpo " + lpo.toString());
    	this.lpo = lpo;
    }
    
    public Lpo getLpo() {
    	return lpo;
    }
    
    public Activity getActivity() {
        return activity;
    }

    public Vector<LpoEdge> getPreset() {
        // Returns the live list, so a caller that changes it changes this vertex's edges without
        // touching the neighbour's postset.
        return preset;
    }

    public Vector<LpoEdge> getPostset() {
        return postset;
    }

    /**
     * Builds a fresh vector on each call, keeping only skeleton edges in preset order.
     */
    public Vector<LpoEdge> getSkeletonPreset() {
        Vector<LpoEdge> skeletonPreset = new Vector<LpoEdge>();

        for (LpoEdge pre : preset) {
            if (pre.isSkeletonEdge())
                skeletonPreset.add(pre);
        }

        return skeletonPreset;
    }

    public Vector<Activity> getPredecessorSet() {
        Vector<Activity> predecessorSet = new Vector<Activity>();

        // Adds one activity per skeleton edge, so two predecessors of the same activity yield that
        // activity twice.
        for (LpoEdge preSkeleton : getSkeletonPreset()) {
            predecessorSet.add(preSkeleton.getStart().getActivity());
        }

        return predecessorSet;
    }

    public Vector<Activity> getPreActivities() {
        Vector<Activity> preActivities = new Vector<Activity>();

        Vector<Vertex> preVertices = getPreVertices();
        for (Vertex pre : preVertices) {
            preActivities.add(pre.getActivity());
        }

        return preActivities;
    }

    public Vector<Vertex> getPreVertices() {
        Vector<Vertex> vertices = new Vector<Vertex>();

        for (LpoEdge edge : preset) {
            // Keeps each start vertex once even when several edges share it; getPostVertices below
            // does no such check and can repeat an end vertex.
            if (!vertices.contains(edge.getStart()))
                vertices.add(edge.getStart());
        }

        return vertices;
    }

    public Vector<Vertex> getPostVertices() {
        Vector<Vertex> vertices = new Vector<Vertex>();

        for (LpoEdge edge : postset) {
            vertices.add(edge.getEnd());
        }

        return vertices;
    }

    public Vector<LpoEdge> getSkeletonPostset() {
        Vector<LpoEdge> skeletonPostset = new Vector<LpoEdge>();

        for (LpoEdge post : postset) {
            if (post.isSkeletonEdge())
                skeletonPostset.add(post);
        }

        return skeletonPostset;
    }

    public Vector<Activity> getSuccessorSet() {
        Vector<Activity> successorSet = new Vector<Activity>();

        for (LpoEdge postSkeleton : getSkeletonPostset()) {
            successorSet.add(postSkeleton.getEnd().getActivity());
        }

        return successorSet;
    }

    public Vector<Activity> getPostActivities() {
        Vector<Activity> postActivities = new Vector<Activity>();

        Vector<Vertex> postVertices = getPostVertices();
        for (Vertex post : postVertices) {
            postActivities.add(post.getActivity());
        }

        return postActivities;
    }
    
    /**
     * Adds an incoming edge from a given start vertex to this vertex.
     * 
     * @param vertex
     *            The start vertex.
     * @return The new or already existing edge.
     */
    public LpoEdge addVertexToPreset(Vertex vertex) {
        // The duplicate check looks only at this vertex's preset, and the new edge is then
        // appended to the start vertex's postset without a check on that side.
        for (LpoEdge edge : preset) {
            if (edge.getStart().equals(vertex)) {
                LOG.debug("Vertex " + vertex.getActivity().getLabel() + " is already part of the preset.");
                return edge;
            }
        }

        LpoEdge edge = new LpoEdge(vertex, this, true);
        preset.add(edge);
        vertex.addEdgeToPostset(edge);

        return edge;
    }

    public LpoEdge removeVertexFromPreset(Vertex vertex) {
        LpoEdge edge = null;

        for (LpoEdge pre : preset) {
            if (pre.getStart().equals(vertex)) {
                edge = pre;
                break;
            }
        }

        if (edge != null) {
            // The edge leaves this list before the call back, and that order ends the recursion:
            // removeVertexFromPostset on the start vertex calls removeVertexFromPreset on this
            // vertex again, which finds no matching edge once none is left.
            preset.remove(edge);
            vertex.removeVertexFromPostset(this);
        }

        return edge;
    }

    /**
     * Adds an outgoing edge from this vertex to a given end vertex.
     * 
     * @param vertex
     *            The end vertex.
     * @return The new or already existing edge.
     */
    public LpoEdge addVertexToPostset(Vertex vertex) {
        for (LpoEdge edge : postset) {
            if (edge.getEnd().equals(vertex)) {
                LOG.debug("Vertex " + vertex.getActivity().getLabel() + " is already part of the postset.");
                return edge;
            }
        }

        LpoEdge edge = new LpoEdge(this, vertex, true);
        postset.add(edge);
        // If the end vertex already has a preset edge from this vertex it ignores the new one, so
        // the two sides then hold different edge objects for the same pair.
        vertex.addEdgeToPreset(edge);

        return edge;
    }

    /**
     * Appends without a duplicate check; addVertexToPreset uses it to complete the pair.
     */
    public void addEdgeToPostset(LpoEdge edge) {
        postset.add(edge);
    }

    public void addEdgeToPreset(LpoEdge edge) {
        for (LpoEdge preEdge : preset) {
            if (preEdge.getStart().equals(edge.getStart())) {
                LOG.debug("Edge to " + edge.getStart().getActivity().getLabel() + " already exists.");
                return;
            }
        }

        preset.add(edge);
    }

    /**
     * Adds the edge to this postset only, so the caller must pass the returned edge to the end
     * vertex's addTransitivPreEdge. An existing edge to the same vertex is returned as it is,
     * whatever its skeleton status.
     */
    public LpoEdge addTransitivPostVertex(Vertex vertex) {
        for (LpoEdge edge : postset) {
            if (edge.getEnd().equals(vertex)) {
                LOG.debug("Edge to " + vertex.getActivity().getLabel() + " already exists.");
                return edge;
            }
        }

        LpoEdge edge = new LpoEdge(this, vertex, false);
        postset.add(edge);

        return edge;
    }

    public void addTransitivPreEdge(LpoEdge transitiveEdge) {
        // The edge is skipped if any preset edge, skeleton or not, already starts at the same
        // vertex.
        for (LpoEdge edge : preset) {
            if (edge.getStart().equals(transitiveEdge.getStart())) {
                LOG.debug("Edge to " + transitiveEdge.getStart().getActivity().getLabel() + " already exists.");
                return;
            }
        }

        preset.add(transitiveEdge);
    }

    public LpoEdge removeVertexFromPostset(Vertex vertex) {
        LpoEdge edge = null;

        for (LpoEdge post : postset) {
            if (post.getEnd().equals(vertex)) {
                edge = post;
                break;
            }
        }

        if (edge != null) {
            postset.remove(edge);
            // As in removeVertexFromPreset, the edge is removed here first, so the mutual call
            // back finds nothing left to remove and returns null.
            vertex.removeVertexFromPreset(this);
        }

        return edge;
    }

    @Override
    public String toString() {
        return "Instance of " + activity.getLabel();
    }

    
}
