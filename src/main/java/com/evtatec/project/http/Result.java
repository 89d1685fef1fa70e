/*
 * Success flag plus a payload, which ApiAsyncTask fills with a String body, an Integer status or
 * an Exception.
 */
package com.evtatec.project.http;

public class Result {
	private boolean success;
	private Object obj;

	public Result(boolean success, Object obj) {
		this.success = success;
		this.obj = obj;
	}

	public boolean isSuccess() {
		return success;
	}

	public Object getObj() {
		return obj;
	}
}
