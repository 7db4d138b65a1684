package com.iflytek.chinese.mandarin_simulation_test.evaluator_entity;

/**
 * The name and integer value of an <uparam> element of an evaluation result.
 */
public class Uparam {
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
		return "Uparam{" +
				"name='" + name + '\'' +
				", value=" + value +
				'}';
	}
}
