package de.ralvanex.viptool.algorithm.folding.epcoflpo.logic;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.buildingblocks.BuildingBlock;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Lpo;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.LpoEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Vertex;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.exec.WrongContinuation;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.util.ActivityPair;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.util.ActivityPairDistanceComparator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Algorithm to repear possible wrong continuations by adding a correct edge.
 *
 */
public class FindPossibleEdge {

  private static final Logger LOG = LoggerFactory.getLogger(FindPossibleEdge.class);
  private EpcFolding foldingAlgo;
  private WrongContinuation wrongContinuation;

  /**
   * Constructor for this algorithm.
   *
   * @param foldingAlgo
   *          An initialized EpcFolding object included the complete specification on where this algorithm could find
   *          a possible repair of the wrong continuation.
   * @param wrongContinuation
   *          which this algorithm bring to an end.
   */
  public FindPossibleEdge(final EpcFolding foldingAlgo, final WrongContinuation wrongContinuation) {
    // The folding object is shared, and testActivityPair changes folding flags on edges of its
    // specification.
    this.foldingAlgo = foldingAlgo;
    this.wrongContinuation = wrongContinuation;
  }

  /**
   * Run this algorithm.
   *
   * @return the first ActivityPair whose enabled edges fixed the wrong continuation, or null if none was found.
   */
  public ActivityPair runAlgo() {
    final Vector<ActivityPair> labelPairs = findPossibleLabelPairs(foldingAlgo.getSpecification(), wrongContinuation);
    // Pairs are tried in sorted order, and the first one that passes is returned. Earlier failing
    // pairs have their folding flags reset by testActivityPair.
    for (final ActivityPair pair : labelPairs) {
      if (testActivityPair(pair, wrongContinuation.getRun())) {
        LOG.info("Edges for activity pair " + pair + " enabled and fixed the wrong continuation " + wrongContinuation);
        return pair;
      }
    }
    LOG.info("It was no solution found which fix the wrong continuation " + wrongContinuation);
    return null;
  }

  /**
   * Algo to find a activity pair which disterance equals the paths of the wrong continuation. All edges of the
   * wrong continuation which connect these paths will be enabled and tested if the merge of them brings the two
   * paths to the blocks of the activity pair.
   *
   * @param pair
   *          Activity pair which disterance of begin and end label matches the paths in the wrong continuation.
   * @param run
   *          of which the paths with possibly to adding edge shall be connected.
   * @return True if the current activity pair fix the problem with the matching wrong continuation.
   */
  private boolean testActivityPair(final ActivityPair pair, final Lpo run) {
    final Vector<LpoEdge> changedEdges = new Vector<LpoEdge>();
    LOG.info("Test activity pair " + pair);
    for (final LpoEdge edge : pair.getPairEdges()) {
      if (!edge.isFoldingEdge()) {
        edge.setFoldingEdge(true);
        changedEdges.add(edge);
      }
    }
    final Vector<LpoEdge> changedRunEdges = new Vector<LpoEdge>();
    // Run edges from any vertex labelled like the pair start to a vertex of the pair end activity
    // are also made folding edges.
    for (final Vertex vertex : run.getVertices(pair.getStart().getLabel())) {
      for (final LpoEdge edge : vertex.getPostset()) {
        if (edge.getEnd().getActivity().equals(pair.getEnd())) {
          if (!edge.isFoldingEdge()) {
            edge.setFoldingEdge(true);
            changedRunEdges.add(edge);
          }
        }
      }
    }
    LOG.debug(changedEdges.size() + " edges in wrong continuation run changed.");
    if (!changedEdges.isEmpty()) {
      final HashMap<Activity, BuildingBlock> wrongContinuationBlocks = generateBlocksForWrongContinuation(run);
      // The specification blocks are rebuilt here so that the edges just enabled are part of them.
      final HashMap<Activity, BuildingBlock> specBlocks = foldingAlgo.generateBuildingBlocks(foldingAlgo
          .getSpecification());
      final BuildingBlock specStartBlock = specBlocks.get(pair.getStart());
      final BuildingBlock specEndBlock = specBlocks.get(pair.getEnd());
      final BuildingBlock wcStartBlock = wrongContinuationBlocks.get(pair.getStart());
      final BuildingBlock wcEndBlock = wrongContinuationBlocks.get(pair.getEnd());
      boolean startOk = true;
      // A pair activity without a block in the run counts as contained.
      if (wcStartBlock != null) {
        startOk = specStartBlock.containsBlock(wcStartBlock, false);
      }
      LOG.info("Specification start block contains wrong continuation start block ? " + startOk);
      boolean endOk = true;
      if (wcEndBlock != null) {
        endOk = specEndBlock.containsBlock(wcEndBlock, true);
      }
      LOG.info("Specification end block contains wrong continuation end block ? " + endOk);
      // Changed specification edges are reset only on this path. When true is returned, every flag
      // set above stays set, so the specification keeps the repair.
      if (startOk && endOk) {
        for (final LpoEdge edge : changedEdges) {
          edge.setFoldingEdge(false);
        }
      } else {
        return true;
      }
    }
    // Every false return resets the run edges that were switched on here.
    for (final LpoEdge edge : changedRunEdges) {
      edge.setFoldingEdge(false);
    }
    return false;
  }

  /**
   * Returns a Vector which contains all Activity Pairs (x,y) where x is one of the specification pre labels of the
   * wrong continuation and y follows a vertex of x directly, except the final activity. The pairs are sorted by
   * their distance in the specification.
   *
   * @param specification
   *          set of Lpos that define the system.
   * @param wrongContinuation
   *          which must be realized.
   * @return a sorted vector of Activity Pairs (x,y) or a empty vector.
   */
  private Vector<ActivityPair> findPossibleLabelPairs(final Vector<Lpo> specification,
      final WrongContinuation wrongContinuation) {

    final Vector<Activity> specPreLabels = wrongContinuation.getSpecificationPreLabels();
    // Maps the start activity of an pair to possible end activities.
    final HashMap<Activity, Vector<Activity>> pairs = new HashMap<Activity, Vector<Activity>>();
    final HashMap<Activity, HashMap<Activity, Vector<LpoEdge>>> edges = new HashMap<Activity, HashMap<Activity, Vector<LpoEdge>>>();
    // Pairs ending in the final activity are never produced.
    final Activity finalActivity = Activity.getActivity(Lpo.FINAL_LABEL);
    for (final Activity activity : specPreLabels) {
      final Vector<Activity> ends = new Vector<Activity>();
      // A pre label given twice replaces its earlier entry with fresh, empty collections.
      pairs.put(activity, ends);
      edges.put(activity, new HashMap<Activity, Vector<LpoEdge>>());
      // Edges are collected per (start, end) pair from every vertex of the start activity, and
      // each end activity is listed once per start.
      for (final Vertex vertex : activity.getAllVertices()) {
        for (final LpoEdge postEdge : vertex.getPostset()) {
          Activity end = postEdge.getEnd().getActivity();
          if (!end.equals(finalActivity)) {
            if (!ends.contains(end)) {
              ends.add(end);
              edges.get(activity).put(end, new Vector<LpoEdge>());
            }
            edges.get(activity).get(end).add(postEdge);
          }
        }
      }
    }
    final Vector<ActivityPair> activityPairs = new Vector<ActivityPair>();
    for (final Activity start : pairs.keySet()) {
      for (final Activity end : pairs.get(start)) {
        final ActivityPair pair = new ActivityPair(start, end, distance(start, end, specification));
        activityPairs.add(pair);
        pair.addAllPairEdges(edges.get(start).get(end));
      }
    }
    System.err.println("before: " + activityPairs);
    // Pairs are ordered by the distance stored in them. A pair with no path in any Lpo carries
    // Integer.MAX_VALUE.
    Collections.sort(activityPairs, new ActivityPairDistanceComparator());
    System.err.println("after: " + activityPairs);
    System.err.println("Dist(x,y): " + distance(Activity.getActivity("x"), Activity.getActivity("y"), specification));
    System.err.println("Dist(a,y): " + distance(Activity.getActivity("a"), Activity.getActivity("y"), specification));
    LOG.info("Found " + activityPairs.size() + " possible activity pairs: " + activityPairs);
    return activityPairs;
  }

  /**
   * Returns the shortest way between an activity and another activity on all Lpos.
   *
   * @param start
   *          activity where the path shall start.
   * @param end
   *          activity where the path shall end.
   * @param specification
   *          the given Lpos.
   * @return minimal distance over all given Lpos, Integer.MAX_VALUE if there are none.
   */
  private int distance(final Activity start, final Activity end, final Vector<Lpo> specification) {
    // Stays Integer.MAX_VALUE for an empty specification. Otherwise it is the smallest value that
    // any Lpo returns.
    int min = Integer.MAX_VALUE;
    for (final Lpo lpo : specification) {
      final int dist = lpo.distance(start, end);
      if (dist < min) {
        min = dist;
      }
    }
    return min;
  }

  /**
   * Returns an HashMap with Activities as Key and the matching BuildingBlock with all Edges of the wrong
   * continuation.
   *
   * @param run
   *          with wrong continuation edges.
   * @return HashMap of Activities and BuildingBlocks of all Activities within the given run and wrong continuation.
   */
  private HashMap<Activity, BuildingBlock> generateBlocksForWrongContinuation(final Lpo run) {
    final HashMap<Activity, BuildingBlock> wrongContinuationBlocks = new HashMap<Activity, BuildingBlock>();
    for (final Vertex vertex : run.getAllVertices()) {
      foldingAlgo.addVertexToBlocks(wrongContinuationBlocks, vertex);
    }
    return wrongContinuationBlocks;
  }
}
