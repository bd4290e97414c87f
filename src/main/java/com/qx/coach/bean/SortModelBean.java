/*
 * Describes one area entry by a code and parentCode, a display label, sortLetters for grouping,
 * integer flags and storage server details. It is Serializable with a fixed version id.
 */
package com.qx.coach.bean;

import java.io.Serializable;

public class SortModelBean implements Serializable{
	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes;
	 * changing it makes older serialized data fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String code;
	private String parentCode;
	private String label;
	/**
	 * hotArea, storageServer and isOpen are ints rather than booleans, so callers test them
	 * against numbers.
	 */
	private int hotArea;
	private String sortLetters;
	private int storageServer;
	private String storageServerUrl;
	private int isOpen;
	/**
	 * 1 when the city shows the promoter (home) tab.
	 */
	private int becomeLevel1Entrance;

	/**
	 * There is no matching setter, so this value changes only through Java deserialization or a
	 * reflection-based mapper such as Gson.
	 */
	public int getBecomeLevel1Entrance() {
		return becomeLevel1Entrance;
	}

	public String getCode() {
		return code;
	}

	public int getHotArea() {
		return hotArea;
	}

	public int getIsOpen() {
		return isOpen;
	}

	public String getLabel() {
		return label;
	}

	public String getParentCode() {
		return parentCode;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public int getStorageServer() {
		return storageServer;
	}

	public String getStorageServerUrl() {
		return storageServerUrl;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setHotArea(int hotArea) {
		this.hotArea = hotArea;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public void setStorageServer(int storageServer) {
		this.storageServer = storageServer;
	}

	public void setStorageServerUrl(String storageServerUrl) {
		this.storageServerUrl = storageServerUrl;
	}
}
