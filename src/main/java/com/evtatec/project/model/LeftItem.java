/*
 * One entry of the settings' items list: a display name, a numeric type and a URL, fixed at
 * construction.
 */
package com.evtatec.project.model;

public class LeftItem {
	private String name;
	private int type;
	private String url;

	public LeftItem(String name, int type, String url) {
		this.name = name;
		this.type = type;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
