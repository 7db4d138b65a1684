/*
 * Mutable record of one phone entry inside a Syll: begin and end positions, text content, several
 * status codes and a length. It has public fields, matching accessors and a toString that prints
 * all nine fields.
 */
package com.iflytek.chinese.mandarin_simulation_test.evaluator_entity;

public class Phone {
	/**
	 * The fields are public, so direct writes and the setters change the same state.
	 */
	public int beg_pos;
	public int end_pos;
	public String content;
	public int dp_message;
	public String rec_node_type;
	public String mono_tone;
	public int time_len;
	public int is_yun;
	/**
	 * Syll.judgeCategory reads this from the first two phones of a syllable. It recognises 0 and 1
	 * for the first phone and 0 to 3 for the second; any other value gives style -1.
	 */
	public int perr_msg;
	public int getBeg_pos() {
		return beg_pos;
	}
	public void setBeg_pos(int beg_pos) {
		this.beg_pos = beg_pos;
	}
	public int getEnd_pos() {
		return end_pos;
	}
	public void setEnd_pos(int end_pos) {
		this.end_pos = end_pos;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getDp_message() {
		return dp_message;
	}
	public void setDp_message(int dp_message) {
		this.dp_message = dp_message;
	}
	public String getRec_node_type() {
		return rec_node_type;
	}
	public void setRec_node_type(String rec_node_type) {
		this.rec_node_type = rec_node_type;
	}
	public String getMono_tone() {
		return mono_tone;
	}
	public void setMono_tone(String mono_tone) {
		this.mono_tone = mono_tone;
	}
	public int getTime_len() {
		return time_len;
	}
	public void setTime_len(int time_len) {
		this.time_len = time_len;
	}
	public int getIs_yun() {
		return is_yun;
	}
	public void setIs_yun(int is_yun) {
		this.is_yun = is_yun;
	}

	public int getPerr_msg() {
		return perr_msg;
	}

	public void setPerr_msg(int perr_msg) {
		this.perr_msg = perr_msg;
	}

	@Override
	public String toString() {
		return "Phone{" +
				"beg_pos=" + beg_pos +
				", end_pos=" + end_pos +
				", content='" + content + '\'' +
				", dp_message=" + dp_message +
				", rec_node_type='" + rec_node_type + '\'' +
				", mono_tone='" + mono_tone + '\'' +
				", time_len=" + time_len +
				", is_yun=" + is_yun +
				", perr_msg=" + perr_msg +
				'}';
	}
}
