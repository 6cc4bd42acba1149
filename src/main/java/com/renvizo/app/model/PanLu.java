/*
 * Serializable per-team row whose columns zou, sai, shu, ying, shang, xia, ping and jingsheng are
 * all strings.
 */
package com.renvizo.app.model;

import java.io.Serializable;

public class PanLu implements Serializable {
	private static final long serialVersionUID = -4085914889976697468L;

	public String zou;

	public String sai;

	public String shu;

	public String ying;

	public String shang;

	public String xia;

	public String ping;

	public String jingsheng;
	
	public String team;

}
