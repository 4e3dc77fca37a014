package de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo;

/** Edges of the LPO */
public class LpoEdge
{
    // Start vertex of this edge
    private Vertex start;

    // End vertex of this edge
    private Vertex end;

    // Skeleton edge. There is no other chain of nodes from start to end.
    private boolean skeletonEdge;

    // set true, if this edge is modeled in the LPO
    private boolean modeledEdge;

    // the FOLDING edge is necessary for folding relation
    private boolean foldingEdge;

    /**
     * Constructor of Edge.
     *
     * @param start
     *            Starting vertex
     * @param end
     *            Ending vertex
     */
    public LpoEdge(Vertex start, Vertex end)
    {
        // A plain edge is unmodeled. Its skeleton and folding flags stay false until the skeleton
        // is calculated.
        this(start, end, false);
    }

    /**
     * Constructor of Edge.
     *
     * @param start
     *            Starting vertex
     * @param end
     *            Ending vertex
     * @param modelled
     *            true if this edge is modeled in the lpo
     */
    public LpoEdge(Vertex start, Vertex end, boolean modelled)
    {
        this.start = start;
        this.end = end;
        this.skeletonEdge = false;
        this.modeledEdge = modelled;
        this.foldingEdge = false;
    }

    /**
     * is this edge part of the skeleton of its LPO
     *
     * @return true if this edge is part of the skeleton
     */
    public boolean isSkeletonEdge()
    {
        return skeletonEdge;
    }

    /**
     * set if this edge is part of the skeleton of its LPO
     * 
     * @param skeletonEdge
     *            true if this edge is part of the skeleton
     */
    public void setSkeletonEdge(boolean skeletonEdge)
    {
        this.skeletonEdge = skeletonEdge;
    }

    /**
     * is this edge in the modeled relation
     *
     * @return true if this edge is in the modeled relation
     */
    public boolean isModeledEdge()
    {
        return modeledEdge;
    }

    /**
     * set if this edge is in the modeled relation
     * 
     * @param modeledEdge
     *            if this edge is in the modeled relation
     */
    public void setModeledEdge(boolean modeledEdge)
    {
        this.modeledEdge = modeledEdge;
    }

    /**
     * is this edge a folding edge
     *
     * @return true if this edge is a folding edge
     */
    public boolean isFoldingEdge()
    {
        return foldingEdge;
    }

    /**
     * set if this edge is a folding edge
     *
     * @param foldingEdge
     *            true if this edge is a folding edge
     */
    public void setFoldingEdge(boolean foldingEdge)
    {
        this.foldingEdge = foldingEdge;
    }

    /** Get start vertex */
    public Vertex getStart()
    {
        return start;
    }

    /** Get end vertex. */
    public Vertex getEnd()
    {
        return end;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other instanceof LpoEdge)
        {
            LpoEdge otherEdge = (LpoEdge) other;
            // Only the endpoints count; the skeleton, modeled and folding flags do not affect
            // equality.
            if (this.getStart().equals(otherEdge.getStart()) && this.getEnd().equals(otherEdge.getEnd()))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString()
    {
        // Reads both end activities, so neither end may be null.
        return "LpoEdge from " + start.getActivity().getLabel() + " to " + end.getActivity().getLabel();
    }
}
