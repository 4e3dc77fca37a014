/*
 * Command-line run of the folding loop on the paper example from TestLpoGenerator, writing one
 * EPML file per pass into the working directory. Each pass builds and saves the EPC and checks it
 * for a wrong continuation. A found edge is appended to the file name and the loop repeats; the
 * loop ends when no wrong continuation is left or when FindPossibleEdge finds no edge.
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
import de.ralvanex.viptool.algorithm.folding.epcoflpo.logic.EpcFolding;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.logic.FindPossibleEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.logic.FindWrongContinuation;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.test.TestLpoGenerator;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestPaperDefaultExample {

	private static final Logger LOG = LoggerFactory.getLogger(TestPaperDefaultExample.class);

	/**
	 * Casts the root logger to the Logback class, so any other SLF4J backend makes this throw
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
		Vector<Lpo> specification = TestLpoGenerator.getPaperDefaultExample();
		algo.addToSpecification(specification);
		
		boolean fixed = false;
		boolean finished = false;
		// Gains a _start->end segment for each edge found, so earlier passes keep their files:
		// after the edges (a,b) and (c,d), the third pass writes
		// paperDefaultExample_a->b_c->d.epml.
		String filename = "paperDefaultExample";

		//as long as a wrong continuation is found
		do{
			//1. build epc
			HashMap<Activity, BuildingBlock> blocks = algo.generateBuildingBlocks(algo.getSpecification());
			EPC epc = algo.mergeBlocks(blocks);
			EPMLDocumentBuilder.saveEpcAsFile(epc, new File(filename+".epml"));
			
			//2. check for new wrong continuations
			prepareLogger(Level.INFO);
			FindWrongContinuation wcAlgo = new FindWrongContinuation();
			// Uses the generator's list, which is also the list that algo received through
			// addToSpecification before the loop.
			wcAlgo.addToSpecification(specification);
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
					// fixed=false ends the loop, leaving the last file with the wrong continuation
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
