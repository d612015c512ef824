/*
 * Holds the header of a weather service reply: an error code, a status text and a date. Only error
 * and status can be read back.
 */
package com.lorderex.bo.domain;

/**
 * 返回数据的头信息
 */
public class HeadInfo {
	private int error;
	private String status;
	private String date;

	public HeadInfo(int error, String status, String date) {
		this.error = error;
		this.status = status;
		this.date = date;
	}

	public int getError() {
		return error;
	}

	public String getStatus() {
		return status;
	}
}
