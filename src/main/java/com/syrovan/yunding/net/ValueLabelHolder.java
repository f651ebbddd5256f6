package com.syrovan.yunding.net;

/**
 * Pairs an int value with a text label; the label stays null until set.
 */
public class ValueLabelHolder {
	private int value;
	private String label;
	/**
	 * @return 数值
	 */
	public int getValue() {
		return value;
	}
	/**
	 * @param 数值
	 */
	public void setValue(int value) {
		this.value = value;
	}
	/**
	 * @return 描述
	 */
	public String getLabel() {
		return label;
	}
	/**
	 * @param 描述
	 */
	public void setLabel(String label) {
		this.label = label;
	}

}
