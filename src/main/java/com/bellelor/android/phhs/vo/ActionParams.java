/*
 * Holds the arguments of an action request in public fields. The constructors always set flag and
 * label, then optionally type and value, and any field not passed stays null.
 */
package com.bellelor.android.phhs.vo;

/**
 * action参数实体类定义
 */
public class ActionParams {

	public ActionParams(boolean flag, String label) {
		this.flag = flag;
		this.label = label;
	}

	public ActionParams(boolean flag, String label, Integer type) {
		this.flag = flag;
		this.label = label;
		this.type = type;
	}

	public ActionParams(boolean flag, String label, Integer type, String value) {
		this.flag = flag;
		this.label = label;
		this.type = type;
		this.value = value;
	}

	public boolean flag;
	public Integer type;
	public String value;
	public String label;
}
