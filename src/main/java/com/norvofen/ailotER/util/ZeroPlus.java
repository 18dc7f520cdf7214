package com.norvofen.ailotER.util;

/** 0 붙이기
 */
public class ZeroPlus {
	final String TAG = "ZeroPlus";

	public ZeroPlus() {}

	/**
	 * Pads to two digits: 7 gives "07", 12 gives "12".
	 */
	public String setDate(int data) {
		String result_01 = "";
		if (data == 0) {
			result_01 = "00";
		} else if (data < 10) {
			result_01 = "0" + data;
		} else {
			result_01 = String.valueOf(data);
		}
		return result_01;
	}

	/**
	 * data must parse as an int. Values of 10 or more come back unchanged.
	 */
	public String setDate(String data) {
		String result_02 = "";
		if (Integer.parseInt(data) == 0) {
			result_02 = "00";
		} else if (Integer.parseInt(data) < 10) {
			result_02 = "0" + data;
		} else {
			result_02 = data;
		}
		return result_02;
	}
}
