/*
 * Tracks one execution state of an EPC and builds its run as an LPO. The constructor marks the EPC
 * with its initial marking, takes the single function that starts a marked edge as the first run
 * vertex, and computes what can fire. fire moves the marking through one node; for a function it
 * also adds a run vertex and connects it to the vertices of the functions that marked its incoming
 * edge. clone copies the EPC, the run and the LPO states one level deeper. After each of these,
 * calcActive rebuilds the three active lists that the getters return.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.exec;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPC;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCConnector;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCFunction;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCNode;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCXorConnector;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Lpo;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Vertex;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.exec.LpoState;

import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EpcState
{
    private final static Logger LOG = LoggerFactory.getLogger(EpcState.class);

    // An EPC that is modified by execution
    private EPC epc;

    // Active functions, connectors
    private Vector<EPCFunction> activeFunctions;
    /**
     * Filled only by calcActive: connectors whose incoming marked edge lets them fire, including
     * XOR connectors with at most one outgoing node.
     */
    private Vector<EPCConnector> activeConnectors;
    /**
     * XOR connectors with more than one outgoing node, i.e. enabled choice points.
     */
    private Vector<EPCXorConnector> activeAlternatives;

    // The run of this EPC
    private Lpo run;
    /**
     * Parallel to fireSequence: index i holds the run vertex created for the activity at index i;
     * fire relies on this alignment to map an activity back to its vertex.
     */
    private Vector<Vertex> fireVertices;
    private Vector<Activity> fireSequence;

    // The active LPOs guiding this search
    private Vector<LpoState> enabledLpos;

    // current level
    private int level = 0;

    // the number of XOR function cases that has already been calculated
    private int alternative = 0;

    // the number of all XOR function cases
    private int alternativeCount = 0;

    // the function, that has been fired last
    private EPCFunction lastFiredFunction = null;

    /** Constructor */
    public EpcState(EPC epc, int alternative, int alternativeCount, Vector<LpoState> enabledLpos)
    {
        this.epc = epc;
        // The list is copied, so adding to or removing from this state's list leaves the caller's
        // vector alone; the LpoState objects themselves are shared.
        this.enabledLpos = new Vector<LpoState>();
        this.enabledLpos.addAll(enabledLpos);
        this.alternative = alternative;
        this.alternativeCount = alternativeCount;

        // set initial marking
        epc.markWithInitialMarking();

        Vector<Activity> startActivities = new Vector<Activity>();
        lastFiredFunction = null;

        // collect start activities from the marked edges
        for (EPCEdge edge : epc.getAllEdges())
        {
            if (edge.isMarked())
            {
                EPCNode node = edge.getStart();
                if (node instanceof EPCFunction)
                {
                    Activity nodeActivity = Activity.getActivity(node.getLabel());
                    // getActivity returns one instance per label, so several marked edges leaving
                    // same-labelled functions add the activity only once.
                    if (!startActivities.contains(nodeActivity))
                    {
                        startActivities.add(nodeActivity);
                    }
                    // With several marked edges from functions, the function of the last such edge
                    // in getAllEdges order wins.
                    lastFiredFunction = (EPCFunction) node;
                }
                else
                {
                    // A marked edge that starts at a non-function node is logged and otherwise
                    // ignored.
                    LOG.error("Unexpected start node " + node);
                }
            }
        }

        activeFunctions = new Vector<EPCFunction>();
        activeConnectors = new Vector<EPCConnector>();
        activeAlternatives = new Vector<EPCXorConnector>();

        fireSequence = new Vector<Activity>();
        fireVertices = new Vector<Vertex>();

        // get start vertex
        run = new Lpo("Run of " + toString());
        Vertex startVertex = null;
        // Exactly one start activity is required; with zero or several the error is only logged,
        // and the run gets no first step, so fireSequence and fireVertices stay empty.
        if (startActivities.size() != 1)
        {
            LOG.error("Unexpected start activities: " + startActivities);
        }
        else
        {
            fireSequence.add(startActivities.firstElement());
            startVertex = run.addVertex(startActivities.firstElement());
            fireVertices.add(startVertex);
        }

        calcActive();
    }

    /** Constructor for cloning */
    private EpcState()
    {
        this.lastFiredFunction = null;
        this.enabledLpos = new Vector<LpoState>();
        this.activeFunctions = new Vector<EPCFunction>();
        this.activeConnectors = new Vector<EPCConnector>();
        this.activeAlternatives = new Vector<EPCXorConnector>();
        this.fireSequence = new Vector<Activity>();
        this.fireVertices = new Vector<Vertex>();
    }

    public Lpo getRun()
    {
        return run;
    }

    public Vector<Activity> getFireSequence()
    {
        return fireSequence;
    }

    public Vertex getVertexForStep(int i)
    {
        return fireVertices.get(i);
    }

    public EPCFunction getLastFiredFunction()
    {
        return lastFiredFunction;
    }

    /** Calculate active functions, connectors and XOR alternatives */
    private void calcActive()
    {
        // Cleared first so the lists describe only the current marking.
        activeConnectors.clear();
        activeFunctions.clear();
        activeAlternatives.clear();

        Vector<EPCNode> active = new Vector<EPCNode>();

        for (EPCEdge edge : epc.getAllEdges())
        {
            if (edge.isMarked())
            {
                LOG.debug(this + ": Edge " + edge + " is marked.");
                if (edge.getEnd().canFire())
                {
                    // No duplicate check: a node with two marked incoming edges that can fire is
                    // added twice and appears twice in the resulting list.
                    active.add(edge.getEnd());
                }
            }
        }

        for (EPCNode activeNode : active)
        {
            if (activeNode instanceof EPCXorConnector)
            {
                // Example: an XOR with postset size 2 is an alternative; with size 1 it is treated
                // like any other connector.
                if (activeNode.getPostset().size() > 1)
                {
                    activeAlternatives.add((EPCXorConnector) activeNode);
                }
                else
                {
                    activeConnectors.add((EPCConnector) activeNode);
                }
            }
            else
            {
                if (activeNode instanceof EPCConnector)
                {
                    activeConnectors.add((EPCConnector) activeNode);
                }
                else
                {
                    // Every non-connector is cast to EPCFunction; any other node type raises
                    // ClassCastException here.
                    activeFunctions.add((EPCFunction) activeNode);
                }
            }
        }
    }

    public EPC getEpc()
    {
        return epc;
    }

    /**
     * Fire function. If function came trough an edge the edge has to be marked. Create vertex in run,
     * connect to marked vertices.
     *
     * @param activeNode
     * @param nextActive 
     * @throws Exception
     */
    public void fire(EPCNode activeNode, EPCNode nextActive) throws Exception
    {
        LOG.debug(this + ": firing " + activeNode);

        Vector<Vertex> markSources = new Vector<Vertex>();
        Vertex vertex;

        if (activeNode instanceof EPCFunction)
        {
            // An empty preset passes this check but makes firstElement throw
            // NoSuchElementException.
            if (activeNode.getPreset().size() > 1)
            {
                throw new Exception("A function can only have one node in preset!");
            }
            EPCEdge edge = activeNode.getPreset().firstElement();

            // A null mark source list means the incoming edge is not marked.
            if (edge.getMarkSources() == null)
            {
                throw new Exception("A function can only fire if the incoming edge is marked!");
            }
            else
            {
                for (EPCFunction function : edge.getMarkSources())
                {
                    Activity functionActivity = Activity.getActivity(function.getLabel());
                    // lastIndexOf picks the latest firing of that activity. Example: fireSequence
                    // [A, B, A] gives index 2, so the run edge starts at the third vertex. An
                    // activity that never fired gives -1, and get then throws.
                    int vertexIndex = fireSequence.lastIndexOf(functionActivity);
                    markSources.add(fireVertices.get(vertexIndex));
                }
            }

            Activity activity = Activity.getActivity(activeNode.getLabel());
            // addVertex assigns the vertex to this run, which connectVertices checks before
            // linking the mark sources.
            vertex = run.addVertex(activity);

            lastFiredFunction = (EPCFunction) activeNode;

            fireSequence.add(activity);
            fireVertices.add(vertex);

            for (Vertex markSource : markSources)
            {
                run.connectVertices(markSource, vertex);
            }
        }

        // Every node type fires in the EPC, but only functions leave a vertex in the run;
        // connectors change the marking alone.
        activeNode.fire(nextActive);

        calcActive();
    }

    /**
     * clones an EPC state with given actual number of XOR alternatives and their number
     *
     * @param alternative
     * @param alternativeCount
     * @return a clone of this EPC state
     */
    public EpcState clone(int alternative, int alternativeCount)
    {
        // The private constructor supplies empty collections that the steps below fill.
        EpcState clone = new EpcState();

        // Cloning the run fills this run's vertex mapping, which translateVertexToClonedVertex
        // reads below, so this must come before fireVertices is translated.
        clone.run = this.run.clone();
        clone.epc = this.epc.clone();
        clone.alternative = alternative;
        clone.alternativeCount = alternativeCount;

        // Each LPO state is cloned so that progress in the clone does not advance this state's
        // LPOs.
        for (LpoState l : this.enabledLpos)
        {
            clone.enabledLpos.add(l.clone());
        }

        clone.fireSequence.clear();
        // Activities are shared per label, so copying the references is enough.
        clone.fireSequence.addAll(this.fireSequence);

        clone.fireVertices.clear();
        for (Vertex oldVertex : this.fireVertices)
        {
            Vertex newVertex = this.run.translateVertexToClonedVertex(oldVertex);
            clone.fireVertices.add(newVertex);
        }

        // Translated through the cloned EPC so that the clone refers to its own nodes.
        clone.lastFiredFunction = (EPCFunction) clone.getEpc().translateToClonedNode(this.lastFiredFunction);
        clone.level = this.level + 1;
        // Recomputed from the cloned EPC's marking rather than copied, so the lists hold the
        // clone's nodes.
        clone.calcActive();

        return clone;
    }

    /**
     *
     * @return active functions
     */
    public Vector<EPCFunction> getActiveFunctions()
    {
        return activeFunctions;
    }

    /**
     *
     * @return active connectors
     */
    public Vector<EPCConnector> getActiveConnectors()
    {
        return activeConnectors;
    }

    /**
     *
     * @return active XOR connectors
     */
    public Vector<EPCXorConnector> getActiveAlternatives()
    {
        return activeAlternatives;
    }

    @Override
    public String toString()
    {
        // Reflects the active lists at call time, so the same state logs differently after each
        // fire.
        return "EPC-" + level + " (alternatives: " + activeAlternatives.size() + ", conn: " + activeConnectors.size() + ", " + activeFunctions + ")";
    }

    /**
     *
     * @return a shortname of this EPC state in the form "EPC-1 (2/3)"
     */
    public String shortName()
    {
        // alternative and alternativeCount are read only here.
        return "EPC-" + level + " (" + alternative + "/" + alternativeCount + ")";
    }

    /**
     *
     * @return the list of enabled LPOs
     */
    public Vector<LpoState> getEnabledLpos()
    {
        // Returns the live vector; changes by the caller affect this state.
        return enabledLpos;
    }

    /**
     * sets the Vector with enabled LPOs to given value
     * 
     * @param enabledLpos the new enabled LPOs to set
     */
    public void setEnabledLpos(Vector<LpoState> enabledLpos)
    {
        // Stores the given vector itself, unlike the constructor, which copies.
        this.enabledLpos = enabledLpos;
    }
}
