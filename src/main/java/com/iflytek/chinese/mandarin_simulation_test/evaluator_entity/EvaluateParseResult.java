/*
 * Pairs a list of Syll results with one DimensionResult; both stay null until their setters run,
 * and the stored references are returned as they are.
 */
package com.iflytek.chinese.mandarin_simulation_test.evaluator_entity;

import java.util.ArrayList;

public class EvaluateParseResult {

	private ArrayList<Syll> useList;
	private DimensionResult dimenResult;

	public ArrayList<Syll> getUseList() {
		return useList;
	}

	public void setUseList(ArrayList<Syll> useList) {
		this.useList = useList;
	}

	public DimensionResult getDimenResult() {
		return dimenResult;
	}

	public void setDimenResult(DimensionResult dimenResult) {
		this.dimenResult = dimenResult;
	}



}
