/*
 * Holds one syllable of an evaluation result with its timing, its symbol text and the Phone
 * entries under it. judgeCategory turns dp_message and the first two phones' perr_msg into a style
 * code and also stores it in evaluateStyle. The generate_ methods fill sm, ym and myPinYin from
 * symbol, and getMyPinYin writes myPinYin back into symbol, so the order of these calls decides
 * what symbol holds.
 */
package com.iflytek.chinese.mandarin_simulation_test.evaluator_entity;

import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.PhoneticHelper;

import java.util.ArrayList;

public class Syll {
	
	//每个字符的评测风格
	public int evaluateStyle = 0;
	
	
	

	public int beg_pos;
	public int end_pos;
	public String content;//该字节所表示的拼音
	public String symbol;//该符号所代表的词，声母和韵母之间没有空格
	public String getPhonetic() {
		return phonetic;
	}

	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}

	public String phonetic;//音标
	public int dp_message;//全字的评测状态结果
	public int time_len;//全字的时长
	public String rec_node_type;
	private ArrayList<Phone> phones;	
	private String sm;
	private String ym;
	private String myPinYin;

	public ArrayList<Phone> getPhones() {
		return phones;
	}

	public void setPhones(ArrayList<Phone> phones) {
		this.phones = phones;
	}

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
	public String getSymbol() {
		return symbol;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	public int getDp_message() {
		return dp_message;
	}
	public void setDp_message(int dp_message) {
		this.dp_message = dp_message;
	}
	public int getTime_len() {
		return time_len;
	}
	public void setTime_len(int time_len) {
		this.time_len = time_len;
	}
	public String getRec_node_type() {
		return rec_node_type;
	}
	public void setRec_node_type(String rec_node_type) {
		this.rec_node_type = rec_node_type;
	}

	@Override
	public String toString() {
		// Leaves out phonetic, phones, sm, ym, myPinYin and evaluateStyle.
		return "Syll{" +
				"beg_pos=" + beg_pos +
				", end_pos=" + end_pos +
				", content='" + content + '\'' +
				", symbol='" + symbol + '\'' +
				", dp_message=" + dp_message +
				", time_len=" + time_len +
				", rec_node_type='" + rec_node_type + '\'' +
				'}';
	}

	public int getEvaluateStyle() {
		return evaluateStyle;
	}

	public void setEvaluateStyle(int evaluateStyle) {
		this.evaluateStyle = evaluateStyle;
	}
	
	/**
	 * 获取拼音风格
	 * 
	 * 风格0 ：全字和声母，韵母都正常
	 * 风格1： 漏读
	 * 
	 * @return 风格编号，无法判断时为 -1
	 */
	public int judgeCategory(){
		// Worked case: dp_message 0 with perr_msg 1 and 2 on the first two phones gives 1*4+2+1 =
		// 7. Every pair except 0,0 follows sm*4+ym+1, and 0,0 gives 0. dp_message 16 returns 1
		// without touching phones.
		int style = -1;
		if(dp_message == 16){
			//风格1： 漏读
			evaluateStyle = 1;
			return 1;
		}
		// Here phones must be non-null and hold at least two entries, or the get calls throw;
		// entries past the second are not read.
		if(dp_message == 0){
			//需要通过声母和韵母的perr_msg 来判断
			Phone sm = phones.get(0);
			Phone ym = phones.get(1);
			int smPerrMsg = sm.getPerr_msg();
			int ymPerrMsg = ym.getPerr_msg();
			
			if(smPerrMsg == 0 && ymPerrMsg == 0){
				//风格0 ：全字和声母，韵母都正常
				evaluateStyle = 0;
				return 0;
			}else if(smPerrMsg == 0 && ymPerrMsg == 1){
				//风格2 ：声母正常，韵母恶读
				evaluateStyle = 2;
				return 2;
			}else if(smPerrMsg == 0 && ymPerrMsg == 2){
				//风格3:  声母正常，韵母回读
				evaluateStyle = 3;
				return 3;
			}else if(smPerrMsg == 0 && ymPerrMsg == 3){
				//风格4:  声母正常，韵母（混淆）
				evaluateStyle = 4;
				return 4;
			}else if(smPerrMsg == 1 && ymPerrMsg == 0){
				//风格5:  声母恶读，韵母正常
				evaluateStyle = 5;
				return 5;
			}else if(smPerrMsg == 1 && ymPerrMsg == 1){
				//风格6:  声母恶读，韵母恶读
				evaluateStyle = 6;
				return 6;
			}else if(smPerrMsg == 1 && ymPerrMsg == 2){
				//风格7:  声母恶读，韵母回读
				evaluateStyle = 7;
				return 7;
			}else if(smPerrMsg == 1 && ymPerrMsg == 3){
				//风格8:  声母恶读，韵母(混淆)
				evaluateStyle = 8;
				return 8;
			}
		}
		
		// Returns -1 for any other dp_message or perr_msg pair and leaves evaluateStyle at its
		// earlier value, which starts at 0.
		return style;
	}
	
	
	
	public void generate_SM(){
		// Rebuilt from the current symbol on each call with every space removed; getSm returns
		// null until this or setSm runs.
		sm  = MyUtils.getSFromText(symbol).replace(" ", "");
	}
	public void generate_YM(){
		ym  = MyUtils.getYFromText(symbol).replace(" ", "");
	}
	
	public void generate_PinYin(){
		myPinYin = PhoneticHelper.convertPhonetic2Standard(symbol);
	}
	public String getSm() {
		return sm;
	}

	public void setSm(String sm) {
		this.sm = sm;
	}

	public String getYm() {
		return ym;
	}

	public void setYm(String ym) {
		this.ym = ym;
	}

	public String getMyPinYin() {
		// Overwrites symbol with myPinYin, so later generate_SM, generate_YM or generate_PinYin
		// calls work on the converted text, and symbol becomes null if myPinYin was never set.
		symbol = myPinYin;
		return myPinYin;
	}

	public void setMyPinYin(String myPinYin) {
		this.myPinYin = myPinYin;
	}
}
