package com.qualelia.ebds.api.pub;

/**
 * No constant stands for a clean cash box; only the two warning levels exist.
 */
public enum CashBoxCleanlinessEnum {

	// The cash box is almost full and should cleaned/emptied as soon as
	// possible.
	CleaningRecommended,
	// The cash box is inadequately full and should be cleaned/emptied now.
	CleaningRequired
}
