package de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo;

import java.util.HashMap;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Datastructure for an Labeled Partial Order */
public class Lpo
{
    private final static Logger LOG = LoggerFactory.getLogger(Lpo.class);

    // Constant
    public static final String START_LABEL = "ST";

    // Constant
    public static final String FINAL_LABEL = "FI";

    // Activities by label
    private HashMap<String, Activity> activities;

    // Contains all vertices of the LPO
    private Vector<Vertex> vertices;

    // the start vertex of the LPO
    private Vertex startVertex;
    // the end vertex of the LPO
    private Vertex finalVertex;

    // The name of the LPO
    private String name;

    // The mapping from one vertex to its cloned one
    private HashMap<Vertex, Vertex> mapping;

    /** Constructor */
    public Lpo(String name)
    {
        // Every LPO gets its own START and FINAL vertices, but they share the global ST and FI
        // activities.
        this.name = name;
        vertices = new Vector<Vertex>();
        activities = new HashMap<String, Activity>();

        // add START
        Activity start = Activity.getActivity(START_LABEL);
        activities.put(START_LABEL, start);
        startVertex = start.getVertex();
        startVertex.setLpo(this);
        vertices.add(startVertex);

        // add FINAL
        Activity fin = Activity.getActivity(FINAL_LABEL);
        activities.put(FINAL_LABEL, fin);
        finalVertex = fin.getVertex();
        finalVertex.setLpo(this);
        vertices.add(finalVertex);
    }

    /** Constructor */
    public Lpo(Vertex startVertex)
    {
        this.name = "aLpo";
        vertices = new Vector<Vertex>();
        activities = new HashMap<String, Activity>();

        // add START
        Activity start = Activity.getActivity(START_LABEL);
        activities.put(START_LABEL, start);
        // The given start vertex and the new final vertex are assigned to this LPO, as
        // connectVertices checks that assignment.
        this.startVertex = startVertex;
        startVertex.setLpo(this);
        vertices.add(startVertex);

        // add FINAL
        Activity fin = Activity.getActivity(FINAL_LABEL);
        activities.put(FINAL_LABEL, fin);
        finalVertex = fin.getVertex();
        finalVertex.setLpo(this);
        vertices.add(finalVertex);
    }

    /**
     * Is to be executed if the LPO has been loaded completly. Finalize valid arrows arrows of the lpo and
     * get StartVertex and FinalVertex. Start edges from START vertex when no incoming edges are set. Add
     * final edges to FINAL vertex when no outgoing edges are set.
     *
     */
    public void finishConstruction()
    {
        // Every vertex without incoming edges except START gets an edge from START. For an LPO
        // holding only START and FINAL, this adds START to FINAL, and FINAL then already has a
        // predecessor.
        Vector<Vertex> verticesWithEmptyPreset = new Vector<Vertex>();

        for (Vertex vertex : vertices)
        {
            if (vertex.getPreset().isEmpty())
            {
                verticesWithEmptyPreset.add(vertex);
            }
        }

        verticesWithEmptyPreset.remove(startVertex);
        for (Vertex vertex : verticesWithEmptyPreset)
        {
            connectVertices(startVertex, vertex);
        }

        Vector<Vertex> verticesWithEmptyPostset = new Vector<Vertex>();

        for (Vertex vertex : vertices)
        {
            if (vertex.getPostset().isEmpty())
            {
                verticesWithEmptyPostset.add(vertex);
            }
        }

        // Every vertex without outgoing edges except FINAL gets an edge to FINAL.
        verticesWithEmptyPostset.remove(finalVertex);

        for (Vertex vertex : verticesWithEmptyPostset)
        {
            connectVertices(vertex, finalVertex);
        }

        // Calculate skeleton
        calcSkeletonRecursive(startVertex);

        // Calculate transitive closure
        calcTransitiveClosureRecursive(startVertex);
    }

    /**
     * Starting at given vertex, calculate the transitive closure for this subgraph
     *
     * @param start
     */
    private void calcTransitiveClosureRecursive(Vertex start)
    {
        // Recurses along every path, so a vertex is processed once per path from start. The graph
        // must be acyclic, or this never ends.
        calcTransitiveClosureEdges(start);
        for (LpoEdge edge : start.getPostset())
        {
            calcTransitiveClosureRecursive(edge.getEnd());
        }
    }

    /**
     * Calculate for given vertex the transitive closure edges (means, edges that are in triangle of the
     * skeleton) of the post vertices
     *
     * @param vertex
     */
    private void calcTransitiveClosureEdges(Vertex vertex)
    {
        // 1. Calculate set of vertices that can be reached in distance two
        Vector<Vertex> postPostVertices = new Vector<Vertex>();
        for (LpoEdge edge : vertex.getPostset())
        {
            postPostVertices.addAll(getPostVertices(edge.getEnd()));
        }

        // 2. Add transitive closure edges to this and the reached vertex
        for (Vertex v : postPostVertices)
        {
            // Each vertex reachable in two or more steps gets a closure edge registered on both of
            // its ends.
            LpoEdge transitiveEdge = vertex.addTransitivPostVertex(v);
            v.addTransitivPreEdge(transitiveEdge);
        }
    }

    /**
     * Starting from given vertex, step through lpo and determine skeleton edges.
     *
     * @param start
     */
    private void calcSkeletonRecursive(Vertex start)
    {
        LOG.debug("calc skeleton recursive of " + start.getActivity());
        calcPostSkeletonEdges(start);
        for (LpoEdge edge : start.getPostset())
        {
            LOG.debug("calc skeleton recursive of " + start.getActivity() + ": post node " + edge.getEnd().getActivity().getLabel());
            calcSkeletonRecursive(edge.getEnd());
        }
    }

    /**
     * For given vertex determine if any of its post nodes also can be reached via distance 2. These edges
     * are not in the skeleton.
     *
     * @param vertex
     */
    private void calcPostSkeletonEdges(Vertex vertex)
    {
        // 1. Calculate set of vertices that can be reached in distance two
        Vector<Vertex> postPostVertices = new Vector<Vertex>();
        LOG.debug("calc post skeleton edges of " + vertex.getActivity().getLabel());
        for (LpoEdge edge : vertex.getPostset())
        {
            postPostVertices.addAll(getPostVertices(edge.getEnd()));
        }
        // 2. Determine skeleton edges
        for (LpoEdge edge : vertex.getPostset())
        {
            // An edge is a skeleton edge only if its end is not also reachable through another
            // successor. Example: with a→b, b→c and a→c, c is reachable via b, so a→c is not
            // skeleton and a→b is. The folding flag always matches the skeleton flag.
            if (postPostVertices.contains(edge.getEnd()))
            {
                edge.setSkeletonEdge(false);
                edge.setFoldingEdge(false);
            }
            else
            {
                edge.setSkeletonEdge(true);
                edge.setFoldingEdge(true);
            }
        }
    }

    /**
     * Returns a vector containig the transitive post vertices for the given vertex
     *
     * @param vertex
     *            the source vertex
     * @return the vertices following the given vertex
     */
    private Vector<Vertex> getPostVertices(Vertex vertex)
    {
        LOG.debug("get post vertices of " + vertex.getActivity().getLabel());
        // Collects every vertex reachable by one or more edges. A vertex reachable by several
        // paths appears several times.
        Vector<Vertex> postVertices = new Vector<Vertex>();
        for (LpoEdge edge : vertex.getPostset())
        {
            postVertices.add(edge.getEnd());
            postVertices.addAll(getPostVertices(edge.getEnd()));
        }
        return postVertices;
    }

    /**
     * Returns the activities of this LPO
     *
     * @return allocated activities of this LPO
     */
    public Vector<Activity> getActivities()
    {
        // Returns a new vector with one activity per label.
        Vector<Activity> activities = new Vector<Activity>();
        activities.addAll(this.activities.values());
        return activities;
    }

    /**
     * Get a vector of all vertices with given label
     *
     * @param label
     *            the label to be searched for
     * @return a vector of all vertices with label
     */
    public Vector<Vertex> getVertices(String label)
    {
        if (label == null)
        {
            return null;
        }

        Vector<Vertex> labelVertices = new Vector<Vertex>();

        for (Vertex vertex : vertices)
        {
            LOG.debug("Testing if " + vertex.getActivity().getLabel() + " equals " + label);
            if (label.equals(vertex.getActivity().getLabel()))
            {
                labelVertices.add(vertex);
            }
        }

        return labelVertices;
    }

    /**
     * Get all vertices
     *
     * @return
     */
    public Vector<Vertex> getAllVertices()
    {
        // Returns the live list, not a copy.
        return vertices;
    }

    /**
     * Remove edges from start to end.
     *
     * @param start
     * @param end
     */
    public void disconnectVertices(Vertex start, Vertex end)
    {
        start.removeVertexFromPostset(end);
        end.removeVertexFromPreset(start);
    }

    /**
     * Connect the given vertices
     *
     * @param start
     * @param end
     */
    public LpoEdge connectVertices(Vertex start, Vertex end)
    {
        // If any of the four checks fails, the error is logged, a stack trace printed and an
        // IllegalArgumentException thrown to the caller.
        if (start.getLpo() != this)
        {
            LOG.error("Start is no vertex of this lpo!");
            try
            {
                throw new Exception("Start is no vertex of this lpo!");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
        if (end.getLpo() != this)
        {
            LOG.error("End is no vertex of this lpo!");
            try
            {
                throw new Exception("End is no vertex of this lpo!");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
        if (!vertices.contains(start))
        {
            LOG.error("Start is not known for this lpo!");
            try
            {
                throw new Exception("Start is not known for this lpo!");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
        if (!vertices.contains(end))
        {
            LOG.error("End is not known for this lpo!");
            try
            {
                throw new Exception("End is not known for this lpo!");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
        LpoEdge edge = start.addVertexToPostset(end);
        end.addEdgeToPreset(edge);

        return edge;
    }

    /**
     * Removes given vertex and disconnects it from all its preset and postset vertices.
     *
     * @param vertex
     */
    public void removeVertex(Vertex vertex)
    {
        // 1. Get preset vertices
        Vector<Vertex> preVertices = new Vector<Vertex>();
        // Neighbours are collected first, so disconnecting does not change the list being
        // iterated.
        for (LpoEdge pre : vertex.getPreset())
        {
            preVertices.add(pre.getStart());
        }

        // 2. Disconnect preset
        for (Vertex pre : preVertices)
        {
            disconnectVertices(pre, vertex);
        }

        // 3. Get post vertices
        Vector<Vertex> postVertices = new Vector<Vertex>();
        for (LpoEdge post : vertex.getPostset())
        {
            postVertices.add(post.getEnd());
        }

        // 4. Disconnect postset
        for (Vertex post : postVertices)
        {
            disconnectVertices(vertex, post);
        }

        vertices.remove(vertex);
        // The vertex keeps no link to this LPO, so connectVertices rejects it afterwards.
        vertex.setLpo(null);
    }

    /**
     * Add a vertex with given label to this LPO.
     *
     * @param label
     *            the label for the new vertex
     * @return A vertex with given label
     */
    public Vertex addVertex(String label)
    {
        Activity activity = Activity.getActivity(label);
        if (!activities.containsKey(label))
        {
            activities.put(label, activity);
        }
        return addVertex(activity);
    }

    /**
     * Add a vertex with given activity to this LPO.
     *
     * @param activity
     *            the activity
     * @return A vertex with given activity
     */
    public Vertex addVertex(Activity activity)
    {
        // ST always maps to the existing start vertex. FI gets no such handling, so it would add a
        // second final vertex.
        if (activity.getLabel().equals(START_LABEL))
        {
            return startVertex;
        }
        if (!activities.containsKey(activity.getLabel()))
        {
            activities.put(activity.getLabel(), activity);
        }
        // A new vertex is made on every call, so one label can have many vertices.
        Vertex vertex = activity.getVertex();
        addVertex(vertex);

        return vertex;
    }

    /**
     * Add given vertex to this LPO.
     *
     * @param vertex
     */
    public void addVertex(Vertex vertex)
    {
        if (!activities.containsKey(vertex.getActivity().getLabel()))
        {
            activities.put(vertex.getActivity().getLabel(), vertex.getActivity());
        }
        vertex.setLpo(this);
        vertices.add(vertex);
    }

    /**
     * Return the start vertex.
     *
     * @return the start vertex
     */
    public Vertex getStartVertex()
    {
        return startVertex;
    }

    /**
     * Return the final vertex.
     *
     * @return The final vertex
     */
    public Vertex getFinalVertex()
    {
        return finalVertex;
    }

    /**
     * Return the name of the LPO
     *
     * @return
     */
    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        // The hash code tells apart LPOs with the same name, for example a run and its clones.
        return "lpo " + name + " (" + hashCode() + ")";
    }

    @Override
    public Lpo clone()
    {
        // The new LPO has fresh START and FINAL vertices but shares the same Activity instances.
        Lpo clone = new Lpo(this.name);
        clone.activities.clear();
        clone.activities.putAll(this.activities);

        // The mapping lives on the source and is replaced by every clone() call.
        // translateVertexToClonedVertex therefore answers for the latest clone only, and for none
        // before the first clone.
        mapping = new HashMap<Vertex, Vertex>();

        for (Vertex vertex : this.vertices)
        {
            if (vertex == this.startVertex)
            {
                mapping.put(this.startVertex, clone.startVertex);
                continue;
            }
            if (vertex == this.finalVertex)
            {
                mapping.put(this.finalVertex, clone.finalVertex);
                continue;
            }
            Vertex clonedVertex = clone.addVertex(vertex.getActivity());
            mapping.put(vertex, clonedVertex);
        }

        // Edges are copied only after every vertex is mapped, so each edge end has a counterpart.
        for (Vertex vertex : this.vertices)
        {
            Vertex cloneVertex = mapping.get(vertex);

            for (LpoEdge edge : vertex.getPostset())
            {
                Vertex cloneEnd = mapping.get(edge.getEnd());
                clone.connectVertices(cloneVertex, cloneEnd);
            }
        }

        return clone;
    }

    public Vertex translateVertexToClonedVertex(Vertex vertex)
    {
        return mapping.get(vertex);
    }

    /**
     * Calculates the distance in the Skeleton from first given activity to second given activity.
     *
     * @param start
     * @param end
     * @return
     */
    public int distance(Activity start, Activity end)
    {
        Vector<Vertex> vertices = getVertices(start.getLabel());

        // Returns Integer.MAX_VALUE when no vertex has the start label or end cannot be reached
        // over skeleton edges. Example: skeleton a→b→c gives distance(a, c) = 2.
        int startDistance = Integer.MAX_VALUE;

        for (Vertex vertex : vertices)
        {
            int dist = distance(vertex, end, 1);

            if (dist < startDistance)
            {
                startDistance = dist;
            }
        }

        return startDistance;
    }

    private int distance(Vertex start, Activity end, int distance)
    {
        Vector<LpoEdge> skelettonPost = start.getSkeletonPostset();
        Vector<Vertex> vertices = new Vector<Vertex>();
        // look if the desired follower is in the SKELETON
        for (LpoEdge edge : skelettonPost)
        {
            Vertex successor = edge.getEnd();
            // A direct skeleton successor returns at once with the current depth.
            if (successor.getActivity().equals(end))
            {
                return distance;
            }
            vertices.add(successor);
        }

        // if there is no such follower then look which distance the next SKELETON nodes have
        int startDistance = Integer.MAX_VALUE;
        for (Vertex v : vertices)
        {
            // The returned value is not incremented here, so Integer.MAX_VALUE passes upward
            // without overflow.
            int dist = distance(v, end, distance + 1);
            if (dist < startDistance)
            {
                startDistance = dist;
            }
        }
        return startDistance;
    }
}
