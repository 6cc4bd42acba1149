/*
 * Serializable record of one match update: id, status, s1 and s2, red and yellow counts for both
 * sides, odds, lqpk, pk, remaining time and a message. equals and hashCode read only id, status,
 * s1, s2 and the four red and yellow counts, so ks, odds, lqpk, pk, tSeconds, remainingTime and
 * msg never affect equality.
 */
package com.renvizo.app.model;

import java.io.Serializable;

public class Change implements Serializable {

	private static final long serialVersionUID = 1764044439322330881L;

	public int id;

	public long ks;

	public String status;

	public int s1;

	public int s2;

	public int red1;

	public int red2;

	public int yellow1;

	public int yellow2;

	public float odds1;

	public float odds2;

	public String lqpk;

	public int tSeconds;

	public String remainingTime;

	public int pk;

	public String msg;

	/**
	 * Two updates that differ only in odds, ks, pk or timing compare equal; a null status equals
	 * only another null status.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Change other = (Change) obj;
		if (id != other.id)
			return false;
		if (status == null) {
			if (other.status != null)
				return false;
		} else if (!status.equals(other.status))
			return false;
		if (s1 != other.s1)
			return false;
		if (s2 != other.s2)
			return false;
		if (red1 != other.red1)
			return false;
		if (red2 != other.red2)
			return false;
		if (yellow1 != other.yellow1)
			return false;
		if (yellow2 != other.yellow2)
			return false;
		return true;
	}

	/**
	 * Folds the same eight fields that equals compares with the usual 31 multiplier, so equal
	 * objects hash alike; a null status adds 0.
	 */
	@Override
	public int hashCode() {
		int result = id;
		result = 31 * result + (status == null ? 0 : status.hashCode());
		result = 31 * result + s1;
		result = 31 * result + s2;
		result = 31 * result + red1;
		result = 31 * result + red2;
		result = 31 * result + yellow1;
		result = 31 * result + yellow2;
		return result;
	}

	/**
	 * Prints only the fields equals compares, as space-separated name:value pairs.
	 */
	@Override
	public String toString() {
		return "id:" + id + " status:" + status + " s1:" + s1 + " s2:" + s2 + " red1:" + red1 + " red2:" + red2 + " yellow1:" + yellow1 + " yellow2:" + yellow2;
	}
}
