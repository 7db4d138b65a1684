/*
 * Groups a name with a list of Iparam and a list of Uparam, storing the given list references as
 * they are; toString prints the name and both lists through their own toString.
 */
package com.iflytek.chinese.mandarin_simulation_test.evaluator_entity;

import java.util.ArrayList;

public class Unit {
	private String name;
	private ArrayList<Iparam> iparamList;
	private ArrayList<Uparam> uparamList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Iparam> getIparamList() {
		return iparamList;
	}

	public void setIparamList(ArrayList<Iparam> iparamList) {
		this.iparamList = iparamList;
	}

	public ArrayList<Uparam> getUparamList() {
		return uparamList;
	}

	public void setUparamList(ArrayList<Uparam> uparamList) {
		this.uparamList = uparamList;
	}

	@Override
	public String toString() {
		return "Unit{" +
				"name='" + name + '\'' +
				", iparamList=" + iparamList +
				", uparamList=" + uparamList +
				'}';
	}
}
