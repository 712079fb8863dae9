/*
 * Reports whether the device has a connected active network by asking the ConnectivityManager
 * system service. It logs what it finds, and any failure along the way is logged and treated as no
 * network.
 */
package com.mitaria.digiadz.digiutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkUtils {

	private static String TAG = "NetworkUtils";

	/**
	 * Check whether the network is available or not.
	 *
	 * @param pContext
	 * @return Return True if network is available else false.
	 */
	public static boolean isNetworkAvailable(Context pContext) {
		// Stays false unless an active network exists and reports itself connected, so a null
		// NetworkInfo and an exception both yield false.
		boolean isNetworkAvailable = false;
		NetworkInfo lNetworkInfo;
		try {
			ConnectivityManager lConnectivityManager = (ConnectivityManager) pContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			lNetworkInfo = lConnectivityManager.getActiveNetworkInfo();
			if (lNetworkInfo != null) {
				Log.d(TAG, " Network is connected : " + lNetworkInfo.isConnected());
				isNetworkAvailable = lNetworkInfo.isConnected();
			} else {
				Log.d(TAG, " Network info is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, " Network info is " + e.getMessage());
		}
		return isNetworkAvailable;
	}
}
