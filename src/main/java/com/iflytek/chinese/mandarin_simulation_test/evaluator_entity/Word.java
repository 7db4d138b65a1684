package com.iflytek.chinese.mandarin_simulation_test.evaluator_entity;

import java.util.ArrayList;

/**
 * A <word> element of an evaluation result: its text, its pinyin symbol and its syllables.
 */
public class Word {
	private String content;
	private String symbol;
	private ArrayList<Syll> sylls;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public ArrayList<Syll> getSylls() {
		return sylls;
	}

	public void setSylls(ArrayList<Syll> sylls) {
		this.sylls = sylls;
	}
}
