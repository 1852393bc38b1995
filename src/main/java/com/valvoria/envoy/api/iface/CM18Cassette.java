/*
 * Models one lettered slot of a CM18 unit. The configuration string, fixed at construction,
 * decides whether the slot is missing, whether it holds several denominations or nations, and
 * which country code it carries. A MoneyGram holds the notes, and a mutable deposited count tracks
 * input. Explicit multi-denomination and multi-nation flags are OR-ed with what the configuration
 * implies. Equality and hashing rest only on the configuration and the letter.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.enumtypes.CM18CassetteEnabled;

import java.util.Objects;

/**
 * An Object that represents a CM18 Cassette's MoneyGram
 *
 * @param letter Which slot the cassette is in represented by a letter
 * @param mg MoneyGram object of all the cash
 * @param multiDenom boolean if we have multiple denominations
 */
public final class CM18Cassette extends APIObject
{
	public static final String ABSENT_CASSETTE = "0000";
	public static final String ABSENT_CASSETTE_ALT = "";
	private static final String STAR = "*";
	private static final String STARSTAR = "**";
	private static final String STARS = "****";
	private static final String HASHES = "####";

	private final String configuration;
	
	private final char letter;
	private boolean multiDenom, multiNation;
	private CM18CassetteEnabled enabled;
	private int totalCapacity;

	private MoneyGram mg;
	private int deposited;

	public CM18Cassette(String config, char letter, boolean multiDenom, boolean multiNation, CM18CassetteEnabled enabled, int totalCapacity)
	{
		this.configuration = config;
		this.letter = letter;
		this.multiDenom = multiDenom;
		this.multiNation = multiNation;
		this.enabled = enabled;
		this.totalCapacity = totalCapacity;
		this.mg = new MoneyGram();
	}
	
	public CM18Cassette(CM18Cassette cp)
	{
		this(cp.getConfig(), cp.getLetter(), cp.isMultiDenom(), cp.isMultiNation(), cp.getEnabled(), cp.getTotalCapacity());
		// The copy shares cp's MoneyGram object rather than getting a new one, so note changes
		// through either cassette show in both. Deposited is not copied and starts at zero.
		this.mg = cp.getMoneyGram();
	}

	/**
	 * Placeholder: its empty configuration makes isMissing true, and its money gram, enabled state
	 * and capacity stay unset.
	 */
	public CM18Cassette()
	{
		this.letter = '-';
		this.configuration = "";
	}

	public int getNoteQuan()
	{
		return this.mg.getTotalPieces();
	}

	public MoneyGram getMoneyGram() {
		return mg;
	}

	public String getConfig()
	{
		return configuration;
	}

	public char getLetter()
	{
		return letter;
	}

	boolean isMultipleSeriesConfiguration()
	{
		// False if the configuration is shorter than 3 characters, including the placeholder's
		// "".
		return configuration.startsWith(STAR, 2);
	}

	boolean isMultipleDenominationsConfiguration()
	{
		return configuration.startsWith(STARSTAR);
	}

	public boolean isMultiDenom()
	{
		// For example, a configuration starting with "**" gives true from the second check even
		// when the flag passed in was false.
		return isMultipleSeriesConfiguration() || isMultipleDenominationsConfiguration() || multiDenom;
	}

	boolean isMultipleNationsConfiguration()
	{
		return configuration.equals(STARS);
	}

	boolean isMultipleNationsOverflowConfiguration()
	{
		return configuration.equals(HASHES);
	}

	public boolean isMultiNation()
	{
		return isMultipleNationsConfiguration() || isMultipleNationsOverflowConfiguration() || multiNation;
	}

	public String getCountryCode()
	{
		// Needs at least two characters; on the placeholder's "" substring throws
		// StringIndexOutOfBoundsException.
		return configuration.substring(0, 2);
	}

	public boolean isMissing()
	{
		return ABSENT_CASSETTE.equals(configuration) || ABSENT_CASSETTE_ALT.equals(configuration);
	}
	
	public CM18CassetteEnabled getEnabled()
	{
		return enabled;
	}

	public int getDeposited()
	{
		return deposited;
	}

	public void setDeposited(int dep)
	{
		this.deposited = dep;
	}
	public int getTotalCapacity()
	{
		return totalCapacity;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		CM18Cassette cm18Cassette = (CM18Cassette) o;
		// Note counts, capacity, enabled state and deposited are ignored, so two cassettes with
		// the same configuration and letter are equal whatever they hold.
		return configuration.equals(cm18Cassette.configuration) && letter == cm18Cassette.letter;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(configuration, letter);
	}
}
