/*
 * Endpoint URLs are static fields that stay null until setServer runs, which init calls once the
 * config loads.
 */
package com.belvazo.msdk.api;

/**
 * The server addresses, all made from the config's one server setting.
 */
public class UrlConfig {

	public static String initUrl;
	public static String reportUrl;
	public static String loginUrl;
	public static String orderUrl;
	public static String defaultPayUrl;

	public static void setServer(String server) {
		initUrl = server + "/init";
		reportUrl = server + "/report";
		loginUrl = server + "/login";
		orderUrl = server + "/order";
		defaultPayUrl = server + "/pay";
	}
}
