/*
 * Serializable odds quote for one match and company at a datetime, with odds1 and odds2, the pk
 * strings, and six floats for gj, hj, pj, gc, hc and pc odds.
 */
package com.renvizo.app.model;

import java.io.Serializable;

public class Odds implements Serializable {
	private static final long serialVersionUID = 8522391941025736625L;
	public int matchId;
	public long datetime;
	// Company parameters
	public int companyId;
	public String company;
	// Odds parameters
	public float odds1;
	public float odds2;
	// PK
	public String pk;
	// JPK
	public String jPK;
	// CPK
	public String cPK;
	public float gjOdds;
	public float hjOdds;
	public float pjOdds;
	public float gcOdds;
	public float hcOdds;
	public float pcOdds;
}
