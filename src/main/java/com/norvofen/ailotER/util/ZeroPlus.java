/*
 * Pads a number to two digits with a leading zero, so 7 gives "07" and 12 gives "12".
 */
package com.norvofen.ailotER.util;

/** 0 붙이기
 */
public class ZeroPlus {
	final String TAG = "ZeroPlus";

	public ZeroPlus() {}

	public String setDate(int data) {
		String result = "";
		if (data == 0) {
			result = "00";
		} else if (data < 10) {
			result = "0" + data;
		} else {
			result = String.valueOf(data);
		}
		return result;
	}

	public String setDate(String data) {
		String result = "";
		// The string form prepends to the text as given, so "07" gives "007".
		if (Integer.parseInt(data) == 0) {
			result = "00";
		} else if (Integer.parseInt(data) < 10) {
			result = "0" + data;
		} else {
			result = data;
		}
		return result;
	}
}
