/*
 * Serializable holder for one evaluation's overall result: a rejection marker, exception info and
 * six scores, each set and read through plain accessors.
 */
package com.iflytek.chinese.mandarin_simulation_test.evaluator_entity;

import java.io.Serializable;

public class DimensionResult implements Serializable{

	/**
	 * Every value, scores included, is a String kept exactly as given and null until set; callers
	 * parse any numbers themselves.
	 */
	private String is_rejected,except_info,speed_score,fluency_score, integrity_score, phone_score, tone_score, total_score;

	public String getIs_rejected() {
		return is_rejected;
	}

	public void setIs_rejected(String is_rejected) {
		this.is_rejected = is_rejected;
	}

	public String getExcept_info() {
		return except_info;
	}

	public void setExcept_info(String except_info) {
		this.except_info = except_info;
	}

	public String getSpeed_score() {
		return speed_score;
	}

	/**
	 * The parameter is named speech_score, but it writes speed_score, the value getSpeed_score
	 * returns.
	 */
	public void setSpeed_score(String speech_score) {
		this.speed_score = speech_score;
	}

	public String getFluency_score() {
		return fluency_score;
	}

	public void setFluency_score(String fluency_score) {
		this.fluency_score = fluency_score;
	}

	public String getIntegrity_score() {
		return integrity_score;
	}

	public void setIntegrity_score(String integrity_score) {
		this.integrity_score = integrity_score;
	}

	public String getPhone_score() {
		return phone_score;
	}

	public void setPhone_score(String phone_score) {
		this.phone_score = phone_score;
	}

	public String getTone_score() {
		return tone_score;
	}

	public void setTone_score(String tone_score) {
		this.tone_score = tone_score;
	}

	public String getTotal_score() {
		return total_score;
	}

	public void setTotal_score(String total_score) {
		this.total_score = total_score;
	}
}
