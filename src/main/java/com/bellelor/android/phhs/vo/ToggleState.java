/*
 * Three boolean flags for a toggle, all false by default. visible can be set but has no getter,
 * while enabled and checked can be both read and set.
 */
package com.bellelor.android.phhs.vo;

/**
 * Toggle state
 * 
 */
public class ToggleState {

	private boolean enabled;
	private boolean visible;
	private boolean checked;

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
