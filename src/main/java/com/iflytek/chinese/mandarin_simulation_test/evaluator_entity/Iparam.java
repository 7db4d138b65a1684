package com.iflytek.chinese.mandarin_simulation_test.evaluator_entity;

/**
 * The name and integer value of an <iparam> element of an evaluation result.
 */
public class Iparam {
	private String name;
	private int value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "Iparam{" +
				"name='" + name + '\'' +
				", value=" + value +
				'}';
	}
}
