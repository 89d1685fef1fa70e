/*
 * ApiAsyncTask calls this on the main thread with the finished request's Result.
 */
package com.evtatec.project.http;

public interface AjaxCallBack {
	void receive(Result result);
}
