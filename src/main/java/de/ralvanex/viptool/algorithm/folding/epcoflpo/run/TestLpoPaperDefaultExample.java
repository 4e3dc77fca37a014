/*
 * Command-line run of the folding loop on two LPOs parsed from lpoUV.lpo and lpoXY.lpo in the
 * working directory, writing one EPML file per pass. Each pass builds and saves the EPC and checks
 * it for a wrong continuation. When FindPossibleEdge returns an edge, the pass appends it to the
 * file name and the loop repeats, until nothing is left to fix or a fix fails.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.run;

import ch.qos.logback.classic.Level;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPC;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.buildingblocks.BuildingBlock;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Lpo;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.exec.WrongContinuation;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.util.ActivityPair;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.io.epml.EPMLDocumentBuilder;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.io.lpo.LpoParser;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.logic.EpcFolding;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.logic.FindPossibleEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.logic.FindWrongContinuation;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestLpoPaperDefaultExample {

	private static final Logger LOG = LoggerFactory.getLogger(TestLpoPaperDefaultExample.class);

	/**
	 * Casts the root logger to the Logback class, so another SLF4J backend makes this throw
	 * ClassCastException; the no-argument form equals passing Level.INFO.
	 */
	public static void prepareLogger()
	{
		ch.qos.logback.classic.Logger root = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
	    root.setLevel(Level.INFO);
	}
	
	public static void prepareLogger(Level level)
	{
		ch.qos.logback.classic.Logger root = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
	    root.setLevel(level);
	}

	
	
	public static void main(String[] args) {
		prepareLogger();
		EpcFolding algo = new EpcFolding();
		Vector<Lpo> specification = new Vector<Lpo>();
		LpoParser parser = new LpoParser();
		// There is no existence check or catch here, so any exception thrown by parseLpo ends
		// main, whereas FoldLposToEpc skips missing or unparsable inputs and goes on.
		specification.add(parser.parseLpo(new File("lpoUV.lpo")));
		specification.add(parser.parseLpo(new File("lpoXY.lpo")));
		algo.addToSpecification(specification);
		
		boolean fixed = false;
		boolean finished = false;
		// Gains a _start->end segment for each edge found, for example
		// lpoPaperDefaultExample_a->b.epml on the second pass, so every pass leaves its own file.
		String filename = "lpoPaperDefaultExample";

		//as long as a wrong continuation is found
		do{
			//1. build epc
			HashMap<Activity, BuildingBlock> blocks = algo.generateBuildingBlocks(algo.getSpecification());
			EPC epc = algo.mergeBlocks(blocks);
			EPMLDocumentBuilder.saveEpcAsFile(epc, new File(filename+".epml"));
			
			//2. check for new wrong continuations
			prepareLogger(Level.INFO);
			FindWrongContinuation wcAlgo = new FindWrongContinuation();
			wcAlgo.addToSpecification(specification);
			// The parsed list passed here is the same object handed to algo.addToSpecification
			// before the loop.
			WrongContinuation wc = wcAlgo.runAlgo(epc);
			LOG.info("Wrong Continuation: "+wc);
			
			//3. if a wrong continuation was found, try to fix it
			//(add a new edge to a-2-block)
			if(wc != null){
				//add a new edge to a-2-Block
				prepareLogger(Level.INFO);
				FindPossibleEdge findEdgeAlgo = new FindPossibleEdge(algo, wc);
				ActivityPair pair = findEdgeAlgo.runAlgo();

				if(pair == null){
					LOG.warn("The wrong continuation "+wc+" couldn't be fixed!");
					// fixed=false ends the loop, and the newest file keeps the wrong continuation
					// that could not be fixed.
					fixed = false;
				}
				else{
					filename+="_"+pair.getStart()+"->"+pair.getEnd();
					fixed = true;
				}
			}
			//no wrong continuation found, so algorithm can finish
			else{
				LOG.info("Algorithm finished.");
				finished = true;
			}
			
		}while(fixed && !finished);
		
	}
}
