/*
 * Bundles an AccountInfo with display settings that start as visible, enabled and not editable,
 * with text null until setText is called. Only visibility and text have getters, and the model is
 * fixed at construction.
 */
package com.qx.coach.event;

import com.qx.coach.ble.model.AccountInfo;

/**
 * 控件状态切换
 */
public class ViewState {

	private AccountInfo model;
	private boolean visible = true;

	private boolean enabled = true;
	private boolean editable = false;

	private String text;

	public ViewState(AccountInfo model) {
		this.model = model;
	}

	public AccountInfo getModel() {
		return model;
	}

	public boolean isVisible() {
		return visible;
	}

	public String getText() {
		return text;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setText(String value) {
		this.text = value;
	}
}
