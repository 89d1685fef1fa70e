/*
 * Sends a form-encoded POST off the main thread and delivers a Result to an AjaxCallBack.
 * getObject is the only way in: it builds the task, with a CustomLoading dialog when asked, and
 * executes it. The dialog is shown before the request and closed just before the callback, both on
 * the main thread. Failures never reach the caller as exceptions; they come back as an
 * unsuccessful Result.
 */
package com.evtatec.project.http;

import android.content.Context;
import android.os.AsyncTask;

import com.evtatec.project.app169.CustomLoading;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Posts a form to the server in the background and hands the answer to the callback. */
public class ApiAsyncTask extends AsyncTask<Void, Void, Result> {
	private CustomLoading loading;
	private String url;
	private Map<String, String> params;
	private AjaxCallBack callBack;

	private ApiAsyncTask(CustomLoading loading, String url,
			Map<String, String> params, AjaxCallBack callBack) {
		this.loading = loading;
		this.url = url;
		this.params = params;
		this.callBack = callBack;
	}

	public static void getObject(Context context, String message,
			boolean showLoading, String url, Map<String, String> params,
			AjaxCallBack callBack) {
		// Execution is asynchronous, so the callback never runs before getObject returns.
		new ApiAsyncTask(showLoading ? new CustomLoading(context, message)
				: null, url, params, callBack).execute();
	}

	@Override
	protected void onPreExecute() {
		if (loading != null) {
			loading.showDialog();
		}
	}

	@Override
	protected Result doInBackground(Void... args) {
		try {
			StringBuilder form = new StringBuilder();
			// Pairs are joined as key=value with '&', and each side is URL-encoded as UTF-8; an
			// empty map sends an empty body.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				form.append(form.length() == 0 ? "" : "&")
						.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
						.append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// A status other than 200 gives an unsuccessful Result holding the status code as an
			// Integer.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new Result(false, conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return new Result(true, body.toString("UTF-8"));
		} catch (Exception e) {
			// Any exception, from a null map to an unreachable host, becomes an unsuccessful
			// Result holding that exception.
			return new Result(false, e);
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		if (loading != null) {
			loading.closeDialog();
		}
		callBack.receive(result);
	}
}
