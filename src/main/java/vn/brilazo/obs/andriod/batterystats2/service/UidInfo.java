/*
 * A serialisable energy record for one uid. ICounterService.getUidInfo passes these as bytes, and
 * they are sorted for display.
 */
package vn.brilazo.obs.andriod.batterystats2.service;

import java.io.Serializable;

/**
 * One app uid's energy. The reader fills key, unit and percentage; the natural order puts the
 * highest percentage first, so a sorted array is a ranking.
 */
public class UidInfo implements Serializable, Comparable<UidInfo> {

	/**
	 * Fixed, so serialised arrays still read back after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	public int uid;
	public double totalEnergy;
	public double key;
	public String unit;
	public double percentage;

	@Override
	public int compareTo(UidInfo another) {
		// The arguments are swapped to give descending order, so 30 sorts before 12.5.
		return Double.compare(another.percentage, percentage);
	}
}
