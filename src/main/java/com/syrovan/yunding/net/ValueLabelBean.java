package com.syrovan.yunding.net;

/**
 * 数值与文字描述的映射模型
 */
public class ValueLabelBean {
	/**
	 * Value starts at 0 and label at null until the setters run.
	 */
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
