package vn.brilazo.obs.andriod.batterystats2.service;

/**
 * The energy counter the app asks for per-app consumption.
 */
public interface ICounterService {

	/**
	 * The component mask of getUidInfo that leaves no energy out, for a per-app view.
	 */
	int getNoUidMask();

	/**
	 * A UidInfo[] serialised with ObjectOutputStream: one entry per app uid with its energy in
	 * joules (totalEnergy) for the window statType names, leaving out the components set in
	 * ignoreMask. Null when the energy cannot be read.
	 */
	byte[] getUidInfo(int statType, int ignoreMask);
}
