/*
 * Builds an EPC from the three paper LPOs, saves it as an EPML file, then searches that EPC for a
 * wrong continuation against the same specification and prints the result to standard error. The
 * steps must run in this order: the specification goes into EpcFolding, one building block is made
 * per Activity, the blocks are merged into a single EPC, and only then is the finished EPC
 * exported and handed to FindWrongContinuation. Both algorithm objects get the same Vector of
 * Lpos.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.run;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPC;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.buildingblocks.BuildingBlock;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Lpo;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.exec.WrongContinuation;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.io.epml.EPMLDocumentBuilder;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.logic.EpcFolding;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.logic.FindWrongContinuation;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.test.TestLpoGenerator;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import org.slf4j.LoggerFactory;

public class TestPaperExample {
	
	
	/**
	 * Casts the slf4j root logger to the logback Logger, so this works only when logback is the
	 * slf4j backend; otherwise the cast throws ClassCastException.
	 */
	public static void prepareLogger(){
		@SuppressWarnings("unchecked")
		Logger root = (Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
		root.setLevel(Level.INFO);
	}
	
	
	/**
	 * Same as the no-argument version, but the caller chooses the root level.
	 */
	public static void prepareLogger(Level level){
		@SuppressWarnings("unchecked")
		Logger root = (Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
		root.setLevel(level);
	}
	
	public static void main(String[] args) {
		prepareLogger();
		
		//generate an EPC from the specification
		EpcFolding algo = new EpcFolding();
		Vector<Lpo> specification = TestLpoGenerator.getPaperLpos();
		algo.addToSpecification(specification);
		// The map holds one BuildingBlock per Activity of the specification.
		HashMap<Activity, BuildingBlock> blocks = algo.generateBuildingBlocks(algo.getSpecification());
		EPC epc = algo.mergeBlocks(blocks);
		
		//export EPC
		EPMLDocumentBuilder.saveEpcAsFile(epc, new File("paperExample.epml"));
		
		// Sets the root level again, to the same INFO used at start; changing the argument here
		// affects logging for the search phase only.
		prepareLogger(Level.INFO);
		
		//generate a wrong continuation event from the EPC
		FindWrongContinuation wcAlgo = new FindWrongContinuation();
		// Reuses the same specification Vector that the EPC was folded from.
		wcAlgo.addToSpecification(specification);
		WrongContinuation wc = wcAlgo.runAlgo(epc);
		
		// Prints the result's toString to standard error.
		System.err.println(wc);
	}

}
