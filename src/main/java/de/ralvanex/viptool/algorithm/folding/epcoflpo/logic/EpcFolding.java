package de.ralvanex.viptool.algorithm.folding.epcoflpo.logic;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPC;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCNode;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.LooseEnd;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.buildingblocks.ActivitySet;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.buildingblocks.BuildingBlock;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Lpo;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.LpoEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Vertex;

import java.util.HashMap;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the transformation algorithmen from LPOs to EPCs.
 *
 */
public class EpcFolding {

  private static final Logger LOG = LoggerFactory.getLogger(EpcFolding.class);

  /**
   * A specification of the model which should bring in a folded state by this algorithm to an EPC.
   */
  private Vector<Lpo> specification;

  /**
   * First part of HashMap matches the start Activity of the loose end to the end Activity of the loose end. The
   * HashMap in the first parameter matches the end Activity to the corresponding loose end.
   */
  private HashMap<Activity, HashMap<Activity, LooseEnd>> unsolvedOutgoingLooseEnds;

  /**
   * First part of HashMap matches the start Activity of the loose end to the end Activity of the loose end. The
   * HashMap in the first parameter matches the end Activity to the corresponding loose end.
   */
  private HashMap<Activity, HashMap<Activity, LooseEnd>> unsolvedIncomingLooseEnds;

  /**
   * Constructor which will just initialize all nessessary fields.
   */
  public EpcFolding() {
    specification = new Vector<Lpo>();
    unsolvedOutgoingLooseEnds = new HashMap<Activity, HashMap<Activity, LooseEnd>>();
    unsolvedIncomingLooseEnds = new HashMap<Activity, HashMap<Activity, LooseEnd>>();
  }

  /**
   * Add the given Vector of Lpos to the current specification of all Lpos.
   *
   * @param lpos
   *          to add to current specification.
   */
  public void addToSpecification(final Vector<Lpo> lpos) {
    specification.addAll(lpos);
  }

  /**
   * This methode runs the algorithm on the current variable specification.
   *
   * @return The EPC which is folded on the current specification.
   */
  public EPC runAlgo() {
    // The blocks are built from the current flags of the specification's edges, so any folding
    // flags changed before this call also change the result.
    final HashMap<Activity, BuildingBlock> blocks = generateBuildingBlocks(getSpecification());
    return mergeBlocks(blocks);
  }

  /**
   * Add all presets and postsets of all Lpos of the given specification to an HashMap of building Blocks, which
   * will be returned.
   *
   * @param specification
   *          Vector of Lpos with the specification of the model to generate an EPC for.
   * @return HashMap of building Blocks with each Activity of the specification a building block which has the
   *         presets and postsets of all Activities.
   */
  public HashMap<Activity, BuildingBlock> generateBuildingBlocks(final Vector<Lpo> specification) {
    final HashMap<Activity, BuildingBlock> blocks = new HashMap<Activity, BuildingBlock>();
    for (final Lpo lpo : specification) {
      addPreAndPostsetsToBlocks(blocks, lpo);
    }
    // Connectors are reduced only after every Lpo has been added, because a block collects presets
    // and postsets from all Lpos.
    for (final BuildingBlock block : blocks.values()) {
      // Remove useless connectors for reasons of simplification and guarantee of validity.
      block.removeUselessConnectors();
    }
    return blocks;
  }

  /**
   * Finds an correct edge to the two given loose ends and connect them in the given EPC.
   *
   * @param epc
   *          in wich the loose ends will be merged.
   * @param aLooseEnd
   *          first loose end to merge.
   * @param anotherLooseEnd
   *          second loose end to merge.
   */
  private void merge(final EPC epc, final LooseEnd aLooseEnd, final LooseEnd anotherLooseEnd) {
    if (aLooseEnd.isValid() && anotherLooseEnd.isValid()) {
      LooseEnd incomingLooseEnd = null;
      LooseEnd outgoingLooseEnd = null;
      // The loose end with an empty preset is taken as the incoming one; the other must then have
      // a preset, because only its first preset edge is read.
      if (aLooseEnd.getPreset().isEmpty()) {
        incomingLooseEnd = aLooseEnd;
        outgoingLooseEnd = anotherLooseEnd;
      } else {
        incomingLooseEnd = anotherLooseEnd;
        outgoingLooseEnd = aLooseEnd;
      }
      // Only the first edge on each side is used, so each loose end is expected to hold one edge
      // towards the real node.
      final EPCNode edgeStart = outgoingLooseEnd.getPreset().firstElement().getStart();
      final EPCNode edgeEnd = incomingLooseEnd.getPostset().firstElement().getEnd();
      // Both loose ends lose all their edges before the direct edge is added, so the two real
      // nodes end up joined by one edge.
      EPCEdge.deleteAllEdges(outgoingLooseEnd);
      EPCEdge.deleteAllEdges(incomingLooseEnd);
      epc.connect(edgeStart, edgeEnd);
    } else {
      LOG.error("Can not merge " + aLooseEnd + " and " + anotherLooseEnd + " because one of them is invalid!");
    }
  }

  /**
   * Add the given loose ends to the corresponding HashMaps of incoming and outgoing loose ends.
   *
   * @param looseEnds
   *          to add.
   * @throws Exception
   *           if one of the loose ends is already in the Maps.
   */
  private void fillLooseEndMaps(final Vector<LooseEnd> looseEnds) throws Exception {
    for (final LooseEnd looseEnd : looseEnds) {
      if (looseEnd.isOutgoingLooseEnd()) {
        if (!unsolvedOutgoingLooseEnds.containsKey(looseEnd.getStart())) {
          unsolvedOutgoingLooseEnds.put(looseEnd.getStart(), new HashMap<Activity, LooseEnd>());
        }
        if (unsolvedOutgoingLooseEnds.get(looseEnd.getStart()).containsKey(looseEnd.getEnd())) {
          throw new Exception("The loose end " + looseEnd + " is already in the map!");
        }
        unsolvedOutgoingLooseEnds.get(looseEnd.getStart()).put(looseEnd.getEnd(), looseEnd);
      } else {
        if (!unsolvedIncomingLooseEnds.containsKey(looseEnd.getStart())) {
          unsolvedIncomingLooseEnds.put(looseEnd.getStart(), new HashMap<Activity, LooseEnd>());
        }
        if (unsolvedIncomingLooseEnds.get(looseEnd.getStart()).containsKey(looseEnd.getEnd())) {
          throw new Exception("The loose end " + looseEnd + " is already in the map!");
        }
        unsolvedIncomingLooseEnds.get(looseEnd.getStart()).put(looseEnd.getEnd(), looseEnd);
      }
    }
  }

  /**
   * This function puts all nodes and edges of all given building Blocks together and connects all loose ends.
   *
   * @param blocks
   *          to merge to an EPC
   * @return EPC with all elements from the blocks and connected loose ends
   */
  public EPC mergeBlocks(final HashMap<Activity, BuildingBlock> blocks) {
    final EPC foldedEpc = new EPC();
    for (final BuildingBlock block : blocks.values()) {
      block.addToEpc(foldedEpc);
    }
    // These maps are fields that outlive a call, so they are cleared first; otherwise loose ends
    // from an earlier run would be taken as duplicates.
    unsolvedIncomingLooseEnds.clear();
    unsolvedOutgoingLooseEnds.clear();
    try {
      fillLooseEndMaps(foldedEpc.getLooseEnds());
    } catch (final Exception e) {
      LOG.error("Error while filling maps! " + e.getMessage());
      e.printStackTrace();
      // A duplicate (start, end) pair of loose ends aborts the merge with null.
      return null;
    }
    LOG.debug("Merging blocks: Loose ends count: " + foldedEpc.getLooseEnds().size());
    LOG.debug("Incoming loose ends: " + unsolvedIncomingLooseEnds.size());
    LOG.debug("Outgoing loose ends: " + unsolvedOutgoingLooseEnds.size());

    // Outgoing loose ends are keyed (start, end), and the matching incoming one is looked up with
    // the keys swapped, (end, start). An incoming loose end therefore has its own activity as
    // start and the activity it comes from as end.
    for (final Activity start : unsolvedOutgoingLooseEnds.keySet()) {
      for (final Activity end : unsolvedOutgoingLooseEnds.get(start).keySet()) {
        final LooseEnd outgoing = unsolvedOutgoingLooseEnds.get(start).get(end);
        final LooseEnd incoming = unsolvedIncomingLooseEnds.containsKey(end) ? unsolvedIncomingLooseEnds.get(end).get(start) : null;
        // An outgoing loose end without a matching incoming one makes the fold fail with null too.
        if (incoming == null) {
          LOG.error("Unsolved loose end " + outgoing);
          return null;
        }
        LOG.debug("Merging " + outgoing + " with " + incoming);
        merge(foldedEpc, outgoing, incoming);
        // Matched incoming entries are removed, and empty inner maps are dropped, so that an empty
        // incoming map after the loop means every incoming loose end found a partner. Outgoing
        // entries stay in place because their key sets are being iterated here.
        unsolvedIncomingLooseEnds.get(end).remove(start);
        if (unsolvedIncomingLooseEnds.get(end).isEmpty()) {
          unsolvedIncomingLooseEnds.remove(end);
        }
      }
    }
    // Any incoming loose end left over makes the whole fold fail with null, after it has been
    // logged.
    if (!unsolvedIncomingLooseEnds.isEmpty()) {
      LOG.error("Bulding blocks doesn't match!");
      for (final Activity startActivity : unsolvedIncomingLooseEnds.keySet()) {
        for (final Activity endActivity : unsolvedIncomingLooseEnds.get(startActivity).keySet()) {
          LOG.error("Unsolved loose end " + unsolvedIncomingLooseEnds.get(startActivity).get(endActivity));
        }
      }
      return null;
    }
    foldedEpc.removeUselessConnectors();
    return foldedEpc;
  }

  /**
   * This methode adds the vertices of the start vertex of the given Lpo to the given HashMap of building Blocks and
   * the building Blocks of all successors to this.
   *
   * @param blocks
   *          HashMap of building Blocks without all activities of the given Lpo, new activities will be add to this
   *          HashMap.
   * @param lpo
   *          of which the presets and postsets of all activities will be add to the returned HashMap.
   */
  private void addPreAndPostsetsToBlocks(final HashMap<Activity, BuildingBlock> blocks, final Lpo lpo) {
    final Vertex vertex = lpo.getStartVertex();
    addVertexToBlocks(blocks, vertex);
    // Only skeleton edges are followed. A vertex reachable along several skeleton paths is visited
    // once per path, so its sets are added that many times.
    addPreAndPostsetsRecursive(blocks, lpoEdgesToVertices(vertex.getSkeletonPostset(), false));
  }

  /**
   * Converts the outgoing edge of an vertex to the corresponding start or end Vertex of this edge.
   *
   * @param edges
   *          to be convert to a Vector of Vertices.
   * @param start
   *          True if start Vertices shall be returned. False if end Vertices shall return
   * @return Vector of all result Vertices.
   */
  private Vector<Vertex> lpoEdgesToVertices(final Vector<LpoEdge> edges, final boolean start) {
    final Vector<Vertex> vertices = new Vector<Vertex>();
    for (final LpoEdge edge : edges) {
      if (start) {
        vertices.add(edge.getStart());
      } else {
        vertices.add(edge.getEnd());
      }
    }
    return vertices;
  }

  /**
   * This function adds the presets and postsets of all given Vertices and their successors to the given HashMap.
   *
   * @param blocks
   *          building Blocks without the activities of vertices.
   * @param vertices
   *          Vertices which should be visited from this methode together with their skeleton successors.
   */
  private void addPreAndPostsetsRecursive(final HashMap<Activity, BuildingBlock> blocks, final Vector<Vertex> vertices) {
    // Recursion depth equals the longest skeleton path, and the walk ends only because the
    // skeleton has no cycles.
    for (final Vertex vertex : vertices) {
      addVertexToBlocks(blocks, vertex);
      addPreAndPostsetsRecursive(blocks, lpoEdgesToVertices(vertex.getSkeletonPostset(), false));
    }
  }

  /**
   * Add all preset and postset activities of the given Vertex to the corresponding building Block of the given
   * Vertex. If the building Block is not already in the given HashMap of Blocks it will be add to this.
   *
   * @param blocks
   *          HashMap of all building Blocks.
   * @param vertex
   *          of which the pre- and postset activities shall be add to the Maps.
   */
  public void addVertexToBlocks(final HashMap<Activity, BuildingBlock> blocks, final Vertex vertex) {
    if (!blocks.containsKey(vertex.getActivity())) {
      blocks.put(vertex.getActivity(), new BuildingBlock(vertex.getActivity()));
    }
    final BuildingBlock block = blocks.get(vertex.getActivity());
    ActivitySet preset = new ActivitySet();
    for (final LpoEdge edge : vertex.getPreset()) {
      // Only folding edges count. A vertex with none still adds an empty preset or postset.
      if (edge.isFoldingEdge()) {
        preset.add(edge.getStart().getActivity());
      }
    }
    block.addPreset(preset);

    ActivitySet postset = new ActivitySet();
    for (final LpoEdge edge : vertex.getPostset()) {
      if (edge.isFoldingEdge()) {
        postset.add(edge.getEnd().getActivity());
      }
    }
    block.addPostset(postset);
  }

  /**
   * @return the specification
   */
  public Vector<Lpo> getSpecification() {
    return specification;
  }

}
