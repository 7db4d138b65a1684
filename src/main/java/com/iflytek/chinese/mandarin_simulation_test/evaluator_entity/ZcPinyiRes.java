/*
 * Serializable result for one pinyin entry. It holds an id, the word, its pinyin and a flag,
 * followed by four groups of fields, one per position. Each group has a word-state string, SM and
 * YM strings, SM and YM state codes, a whole-character state and a tone code. Every field has a
 * plain getter and setter with no checks and no links between groups, so a caller fills each
 * position separately. Unset ints read 0, the flag reads false and strings read null.
 */
package com.iflytek.chinese.mandarin_simulation_test.evaluator_entity;

import java.io.Serializable;

public class ZcPinyiRes implements Serializable{
	/**
	 * Set only through the one-argument constructor or setId; the no-argument constructor leaves
	 * it null.
	 */
	private String id;
	private String word;//字符
	private String pinyin;//拼音
	/**
	 * Defaults to false; nothing in this class sets or reads it apart from isFlag, setFlag and
	 * toString.
	 */
	private boolean flag ;
	
	//字状态
	private String firstWordState;
	// 声母，韵母，对，错
	private String firstSM;
	private String firstYM;
	private int firstSMState;//声母的异常信息
	private int firstYMState;//韵母的异常信息
	/**
	 * firstState is an int while firstWordState is a String; the class stores both independently
	 * and never derives one from the other.
	 */
	private int firstState;		// 全字的状态
	private int firstTone;//声调状态
	
	//字状态
	private String secondWordState;
	// 声母，韵母，对，错
	private String secondSM;
	/**
	 * The second group repeats the first group's layout field for field and is read and written
	 * only through its own second accessors.
	 */
	private String secondYM;
	private int secondSMState;//声母的异常信息
	private int secondYMState;//韵母的异常信息
	private int secondState;		// 全字的状态
	private int secondTone;//声调状态
	
	//字状态
	private String thirdWordState;
	// 声母，韵母，对，错
	private String thirdSM;
	/**
	 * The third group has the same layout again; writing a third field leaves the first and second
	 * groups unchanged.
	 */
	private String thirdYM;
	private int thirdSMState;//声母的异常信息
	private int thirdYMState;//韵母的异常信息
	private int thirdState;		// 全字的状态
	private int thirdTone;//声调状态
	
	//字状态
	private String fourWordState;
	// 声母，韵母，对，错
	
	private int fourSMState;//声母的异常信息
	/**
	 * The fourth group declares its state codes before its SM and YM strings, but it holds the
	 * same seven values as the other groups.
	 */
	private int fourYMState;//韵母的异常信息
	private int fourState;		// 全字的状态
	private int fourTone;//声调状态
	
	private String fourSM;
	/**
	 * Named fourdYM and reached only through getFourdYM and setFourdYM, unlike the firstYM,
	 * secondYM and thirdYM pattern; callers must use that spelling.
	 */
	private String fourdYM;
	public String getFirstWordState() {
		return firstWordState;
	}
	public void setFirstWordState(String firstWordState) {
		this.firstWordState = firstWordState;
	}
	public String getSecondWordState() {
		return secondWordState;
	}
	public void setSecondWordState(String secondWordState) {
		this.secondWordState = secondWordState;
	}
	public String getThirdWordState() {
		return thirdWordState;
	}
	public void setThirdWordState(String thirdWordState) {
		this.thirdWordState = thirdWordState;
	}
	public String getFourWordState() {
		return fourWordState;
	}
	public void setFourWordState(String fourWordState) {
		this.fourWordState = fourWordState;
	}

	/**
	 * The fourth group's accessors sit apart from the others but behave the same way: each returns
	 * or replaces a single field.
	 */
	public int getFourSMState() {
		return fourSMState;
	}
	public void setFourSMState(int fourSMState) {
		this.fourSMState = fourSMState;
	}
	public int getFourYMState() {
		return fourYMState;
	}
	public void setFourYMState(int fourYMState) {
		this.fourYMState = fourYMState;
	}
	public int getFourState() {
		return fourState;
	}
	public void setFourState(int fourState) {
		this.fourState = fourState;
	}
	public int getFourTone() {
		return fourTone;
	}
	public void setFourTone(int fourTone) {
		this.fourTone = fourTone;
	}
	public String getFourSM() {
		return fourSM;
	}
	public void setFourSM(String fourSM) {
		this.fourSM = fourSM;
	}
	public String getFourdYM() {
		return fourdYM;
	}
	public void setFourdYM(String fourdYM) {
		this.fourdYM = fourdYM;
	}

	/**
	 * Leaves every field at its default, so id stays null unless setId is called.
	 */
	public ZcPinyiRes(){
		
	}
	/**
	 * Sets only id; every other field starts at its default.
	 */
	public ZcPinyiRes(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	/**
	 * First-group accessors; like every setter here, they store the value as given, with no null
	 * or range check.
	 */
	public String getFirstSM() {
		return firstSM;
	}
	public void setFirstSM(String firstSM) {
		this.firstSM = firstSM;
	}
	public String getFirstYM() {
		return firstYM;
	}
	public void setFirstYM(String firstYM) {
		this.firstYM = firstYM;
	}

	public int getFirstSMState() {
		return firstSMState;
	}

	public void setFirstSMState(int firstSMState) {
		this.firstSMState = firstSMState;
	}

	public int getFirstYMState() {
		return firstYMState;
	}

	public void setFirstYMState(int firstYMState) {
		this.firstYMState = firstYMState;
	}

	public int getFirstState() {
		return firstState;
	}
	public void setFirstState(int firstState) {
		this.firstState = firstState;
	}
	public int getFirstTone() {
		return firstTone;
	}
	public void setFirstTone(int firstTone) {
		this.firstTone = firstTone;
	}
	public String getSecondSM() {
		return secondSM;
	}
	public void setSecondSM(String secondSM) {
		this.secondSM = secondSM;
	}
	public String getSecondYM() {
		return secondYM;
	}
	public void setSecondYM(String secondYM) {
		this.secondYM = secondYM;
	}

	public int getSecondSMState() {
		return secondSMState;
	}

	public void setSecondSMState(int secondSMState) {
		this.secondSMState = secondSMState;
	}

	public int getSecondYMState() {
		return secondYMState;
	}

	public void setSecondYMState(int secondYMState) {
		this.secondYMState = secondYMState;
	}

	public int getSecondState() {
		return secondState;
	}
	public void setSecondState(int secondState) {
		this.secondState = secondState;
	}
	public int getSecondTone() {
		return secondTone;
	}
	public void setSecondTone(int secondTone) {
		this.secondTone = secondTone;
	}
	public String getThirdSM() {
		return thirdSM;
	}
	public void setThirdSM(String thirdSM) {
		this.thirdSM = thirdSM;
	}
	public String getThirdYM() {
		return thirdYM;
	}
	public void setThirdYM(String thirdYM) {
		this.thirdYM = thirdYM;
	}

	public int getThirdSMState() {
		return thirdSMState;
	}

	public void setThirdSMState(int thirdSMState) {
		this.thirdSMState = thirdSMState;
	}

	public int getThirdYMState() {
		return thirdYMState;
	}

	public void setThirdYMState(int thirdYMState) {
		this.thirdYMState = thirdYMState;
	}

	public int getThirdState() {
		return thirdState;
	}
	public void setThirdState(int thirdState) {
		this.thirdState = thirdState;
	}
	public int getThirdTone() {
		return thirdTone;
	}
	public void setThirdTone(int thirdTone) {
		this.thirdTone = thirdTone;
	}

	/**
	 * Prints all 32 fields in their declaration order, so the fourth group's state codes appear
	 * before its SM and YM strings.
	 */
	@Override
	public String toString() {
		return "ZcPinyiRes{" +
				"id='" + id + '\'' +
				", word='" + word + '\'' +
				", pinyin='" + pinyin + '\'' +
				", flag=" + flag +
				", firstWordState='" + firstWordState + '\'' +
				", firstSM='" + firstSM + '\'' +
				", firstYM='" + firstYM + '\'' +
				", firstSMState=" + firstSMState +
				", firstYMState=" + firstYMState +
				", firstState=" + firstState +
				", firstTone=" + firstTone +
				", secondWordState='" + secondWordState + '\'' +
				", secondSM='" + secondSM + '\'' +
				", secondYM='" + secondYM + '\'' +
				", secondSMState=" + secondSMState +
				", secondYMState=" + secondYMState +
				", secondState=" + secondState +
				", secondTone=" + secondTone +
				", thirdWordState='" + thirdWordState + '\'' +
				", thirdSM='" + thirdSM + '\'' +
				", thirdYM='" + thirdYM + '\'' +
				", thirdSMState=" + thirdSMState +
				", thirdYMState=" + thirdYMState +
				", thirdState=" + thirdState +
				", thirdTone=" + thirdTone +
				", fourWordState='" + fourWordState + '\'' +
				", fourSMState=" + fourSMState +
				", fourYMState=" + fourYMState +
				", fourState=" + fourState +
				", fourTone=" + fourTone +
				", fourSM='" + fourSM + '\'' +
				", fourdYM='" + fourdYM + '\'' +
				'}';
	}
}
