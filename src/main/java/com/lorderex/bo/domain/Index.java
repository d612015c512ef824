/*
 * Holds one index entry of a reply as four strings: title, zs, tipt and des. It is Serializable so
 * that it can travel inside Results, and only title has no getter.
 */
package com.lorderex.bo.domain;

import java.io.Serializable;

/**
 * 生活指数
 */
public class Index implements Serializable {
	private String title;
	private String zs;
	private String tipt;
	private String des;

	public Index(String title, String zs, String tipt, String des) {
		this.title = title;
		this.zs = zs;
		this.tipt = tipt;
		this.des = des;
	}

	public String getZs() {
		return zs;
	}

	public String getTipt() {
		return tipt;
	}

	public String getDes() {
		return des;
	}
}
