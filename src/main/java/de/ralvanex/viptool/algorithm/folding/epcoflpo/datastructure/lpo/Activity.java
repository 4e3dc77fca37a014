/*
 * Interns activities by label: getActivity returns one shared Activity per label, creating it on
 * first request, so every LPO and EPC state refers to the same instance for a label. Each Activity
 * also keeps a list of vertices, which addVertex fills only with vertices whose activity matches.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo;

import java.util.HashMap;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Activity
{
    private final static Logger LOG = LoggerFactory.getLogger(Activity.class);

    /**
     * Static and created lazily on the first getActivity call, so all LPOs share these instances.
     */
    private static HashMap<String, Activity> allActivities = null;

    public static Activity getActivity(String label)
    {
        if (allActivities == null)
        {
            allActivities = new HashMap<String, Activity>();
        }
        if (!allActivities.containsKey(label))
        {
            allActivities.put(label, new Activity(label));
            LOG.debug("New activity " + label);
        }
        return allActivities.get(label);
    }

    // The label that describes a vertex
    private String label;

    // Vertices that have this activity assigned.
    private Vector<Vertex> vertices;

    /** Constructor */
    private Activity(String label)
    {
        this.label = label;
        this.vertices = new Vector<Vertex>();
    }

    public Vertex getVertex()
    {
        // Returns a new Vertex on each call.
        return new Vertex(this);
    }

    public Vector<Vertex> getAllVertices()
    {
        return vertices;
    }

    public void addVertex(Vertex vertex)
    {
        // A vertex of a different activity is logged and rejected.
        if (!this.equals(vertex.getActivity()))
        {
            LOG.error("Vertex was not added! " + getLabel() + " is not equal with " + vertex.getActivity().getLabel());
            return;
        }
        if (!vertices.contains(vertex))
        {
            vertices.add(vertex);
        }
    }

    public String getLabel()
    {
        return label;
    }

    @Override
    public String toString()
    {
        return label;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o instanceof Activity)
        {
            // toString returns the label, so this compares the two labels.
            if (label.equals(o.toString()))
            {
                return true;
            }
        }
        return false;
    }
}
