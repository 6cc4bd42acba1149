/*
 * Serializable ranking row holding rank, team, player and the jing, hjing and gjing values, all
 * kept as strings.
 */
package com.renvizo.app.model;

import java.io.Serializable;

public class Archer implements Serializable {
	private static final long serialVersionUID = 7888470195186572205L;

	public String rank;

	public String team;

	public String player;

	public String jing;

	public String hjing;

	public String gjing;

}
