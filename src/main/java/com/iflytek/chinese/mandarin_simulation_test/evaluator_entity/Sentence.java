/*
 * Holds one sentence of a ReadSentence result, with its own scores and its words.
 * MyUtils.ParseEvaluateSylls reads only getWords from it, in list order, so the order of words
 * here becomes the order of syllables in the parsed result.
 */
package com.iflytek.chinese.mandarin_simulation_test.evaluator_entity;

import java.util.ArrayList;

/**
 * A <sentence> element of an evaluation result: the text, its scores and its words.
 */
public class Sentence {
	private String content;
	private float fluency_score;
	private float total_score;
	private float tone_score;
	private float phone_score;
	/**
	 * May be null; ParseEvaluateSylls then skips this sentence rather than failing.
	 */
	private ArrayList<Word> words;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public float getFluency_score() {
		return fluency_score;
	}

	public void setFluency_score(float fluency_score) {
		this.fluency_score = fluency_score;
	}

	public float getTotal_score() {
		return total_score;
	}

	public void setTotal_score(float total_score) {
		this.total_score = total_score;
	}

	public float getTone_score() {
		return tone_score;
	}

	public void setTone_score(float tone_score) {
		this.tone_score = tone_score;
	}

	public float getPhone_score() {
		return phone_score;
	}

	public void setPhone_score(float phone_score) {
		this.phone_score = phone_score;
	}

	public ArrayList<Word> getWords() {
		return words;
	}

	public void setWords(ArrayList<Word> words) {
		this.words = words;
	}
}
