/*
 * Builds the default slot-to-media table for a Fujitsu dispenser from its device type and
 * currency, as a 16-slot Media array. Each filled slot holds one bill denomination, and the last
 * slot holds a non-cash entry. getMapping checks both inputs and dispatches on the currency to a
 * private builder. Each builder picks one of three slot layouts from the device type: F53 and F56
 * share one, F510 has its own, and F400 and GSR50 fill slots from 1 upward. The inline builders
 * place bills in type A to F order, smallest first, and slots a currency does not use stay null.
 * INR and AUD go through getMediaMap, which takes its six media from a FujitsuMediaMapping object;
 * nothing is cached, so every call returns a newly allocated array.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Media;
import com.valvoria.envoy.api.currency.MoneyType;
import com.valvoria.envoy.api.currency.NonCashMedia;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.fujitsu.mappings.DefaultAUDMapping;
import com.valvoria.envoy.fujitsu.mappings.DefaultINRMapping;
import com.valvoria.envoy.fujitsu.mappings.FujitsuMediaMapping;

/**
 * Has only static members and no instance state; each call allocates its own array, so changing
 * one returned array does not change another caller's array.
 */
public class FujitsuDefaultMediaMappings {

	/**
	 * Passed as the name argument of every NonCashMedia entry built in this class, whatever the
	 * currency or device type.
	 */
	public static final String NONCASHMEDIA = "NONCASHMEDIA";

	/**
	 * Length of every returned array. Every slot index used below, the highest being
	 * MAPPING_INDEX_NONCASH at 15, must stay below this value, or the store throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int MAPPINGS = 16;

	/**
	 * Long-edge layout shared by F53 and F56: type A to F sit at slots 12, 10, 9, 6, 5 and 3, in
	 * that order. The slots between them stay null in the result.
	 */
	private static final int MAPPING_INDEX_F53_TYPE_F = 3;
	private static final int MAPPING_INDEX_F53_TYPE_E = 5;
	private static final int MAPPING_INDEX_F53_TYPE_D = 6;
	private static final int MAPPING_INDEX_F53_TYPE_C = 9;
	private static final int MAPPING_INDEX_F53_TYPE_B = 10;
	private static final int MAPPING_INDEX_F53_TYPE_A = 12;

	/**
	 * Last slot of the array. Every builder fills it with a NonCashMedia entry, and the third
	 * constructor argument varies by currency and device family.
	 */
	private static final int MAPPING_INDEX_NONCASH = 15;

	/**
	 * F510 layout runs without gaps from slot 14 for type A down to slot 9 for type F. Slots 12,
	 * 10 and 9 hold different types in the F53 layout, so entries from the two layouts must not be
	 * combined in one array.
	 */
	private static final int MAPPING_INDEX_F510_TYPE_A = 14;
	private static final int MAPPING_INDEX_F510_TYPE_B = 13;
	private static final int MAPPING_INDEX_F510_TYPE_C = 12;
	private static final int MAPPING_INDEX_F510_TYPE_D = 11;
	private static final int MAPPING_INDEX_F510_TYPE_E = 10;
	private static final int MAPPING_INDEX_F510_TYPE_F = 9;

	/**
	 * Template for the exception getMapping throws when the currency has no case of its own; %s
	 * receives the currency code's string form.
	 */
	private static final String FMT_NO_MAPPING = "Envoy does not have a default mapping for %s";

	/**
	 * Checks the device and the currency, then hands off to the builder for that currency, which
	 * chooses the slot layout from the device type. Bad input never yields a null result: every
	 * rejection is an APICommandException carrying BADPARAMETER.
	 */
	public static Media[] getMapping(DeviceType dt, CurrencyCode cce) {
		// Only the five Fujitsu types listed get past this test. A null dt also fails it and
		// throws here, because null is unequal to each constant.
		if (dt != DeviceType.FUJITSU_F400  && dt != DeviceType.FUJITSU_F53 && dt != DeviceType.FUJITSU_F510 && dt != DeviceType.FUJITSU_F56 && dt != DeviceType.FUJITSU_GSR50) {
			throw new APICommandException( EnvoyError.BADPARAMETER, "Cannot map media for a non-Fujitsu dispenser.");
		}

		// This check must stay ahead of the switch, because switching on a null enum throws
		// NullPointerException instead of giving the BADPARAMETER error.
		if (cce == null) {
			throw new APICommandException( EnvoyError.BADPARAMETER, "Cannot map media with a null currency code.");
		}

		Media[] m;

		// Java matches case labels whatever their position, so the leading default fires only for
		// codes with no case below. Example: getMapping(FUJITSU_F510, USD) reaches getUSDMapping.
		// Slots 14 down to 9 get the 1, 5, 10, 20, 50 and 100 bills, slot 15 gets the non-cash
		// entry, and slots 0 to 8 stay null.
		switch(cce) {
			default: throw new APICommandException(EnvoyError.BADPARAMETER, String.format(FMT_NO_MAPPING, cce));
			case ARC: m = getARCMapping(dt); break;
			case CAD: m = getCADMapping(dt); break;
			case CEU: m = getCEUMapping(dt); break;
			case COP: m = getCOPMapping(dt); break;
			case CUS: m = getCUSMapping(dt); break;
			case EUR: m = getEURMapping(dt); break;
			case GBP: m = getGBPMapping(dt); break;
			case MXN: m = getMXNMapping(dt); break;
			case PLN: m = getPLNMapping(dt); break;
			case USD: m = getUSDMapping(dt); break;
			case ZAR: m = getZARMapping(dt); break;
			case BRL: m = getDefaultMediaMapForBRL(dt); break;
			case RUB: m = getDefaultMediaMapForRUB(dt); break;
			// INR and AUD take their six denominations from mapping objects instead of inline
			// values. Each call builds a fresh mapping object and lets getMediaMap place its type
			// A to F media.
			case INR: m = getMediaMap(dt, new DefaultINRMapping()); break;
			case AUD: m = getMediaMap(dt, new DefaultAUDMapping()); break;
			case CZK: m = getCZKMapping(dt); break;
			case ARS: m = getARSMapping(dt); break;
			case CHF: m = getCHFMapping(dt); break;
		}

		// m is always assigned here, because every branch that does not throw sets it before its
		// break.
		return m;
	}

	/**
	 * Every inline builder follows this shape: one branch per layout, the same bills in each
	 * branch, and a non-cash entry in slot 15. The else branch is reached only by F400 and GSR50,
	 * since getMapping rejects all other device types first.
	 */
	private static Media[] getARCMapping(DeviceType dt) {
		Media[] arcMapping = new Media[MAPPINGS];

		if (dt == DeviceType.FUJITSU_F53 || dt == DeviceType.FUJITSU_F56) {
			arcMapping[MAPPING_INDEX_F53_TYPE_A] = CurrencyCode.ARC.denom (MoneyType.BILL, 1);
			arcMapping[MAPPING_INDEX_F53_TYPE_B] = CurrencyCode.ARC.denom (MoneyType.BILL, 5);
			arcMapping[MAPPING_INDEX_F53_TYPE_C] = CurrencyCode.ARC.denom (MoneyType.BILL, 10);
			arcMapping[MAPPING_INDEX_F53_TYPE_D] = CurrencyCode.ARC.denom (MoneyType.BILL, 20);
			arcMapping[MAPPING_INDEX_F53_TYPE_E] = CurrencyCode.ARC.denom (MoneyType.BILL, 50);
			arcMapping[MAPPING_INDEX_F53_TYPE_F] = CurrencyCode.ARC.denom (MoneyType.BILL, 100);
			// F53/F56 and F510 use the same non-cash byte pair, and the else branch uses a
			// different third argument. When editing one layout, keep the pairs in line with the
			// other builders.
			arcMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x9a, (byte) 0x0d);
		}
		else if (dt == DeviceType.FUJITSU_F510) {
			arcMapping[MAPPING_INDEX_F510_TYPE_A] = CurrencyCode.ARC.denom (MoneyType.BILL, 1);
			arcMapping[MAPPING_INDEX_F510_TYPE_B] = CurrencyCode.ARC.denom (MoneyType.BILL, 5);
			arcMapping[MAPPING_INDEX_F510_TYPE_C] = CurrencyCode.ARC.denom (MoneyType.BILL, 10);
			arcMapping[MAPPING_INDEX_F510_TYPE_D] = CurrencyCode.ARC.denom (MoneyType.BILL, 20);
			arcMapping[MAPPING_INDEX_F510_TYPE_E] = CurrencyCode.ARC.denom (MoneyType.BILL, 50);
			arcMapping[MAPPING_INDEX_F510_TYPE_F] = CurrencyCode.ARC.denom (MoneyType.BILL, 100);
			arcMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x9a, (byte) 0x0d);
		}
		else {
			// Slot 0 is never filled by this builder or any other here. This layout starts at slot
			// 1, so a GSR50 gets the 1 bill at slot 1 and the 100 bill at slot 6.
			arcMapping[1] = CurrencyCode.ARC.denom (MoneyType.BILL, 1);
			arcMapping[2] = CurrencyCode.ARC.denom (MoneyType.BILL, 5);
			arcMapping[3] = CurrencyCode.ARC.denom (MoneyType.BILL, 10);
			arcMapping[4] = CurrencyCode.ARC.denom (MoneyType.BILL, 20);
			arcMapping[5] = CurrencyCode.ARC.denom (MoneyType.BILL, 50);
			arcMapping[6] = CurrencyCode.ARC.denom (MoneyType.BILL, 100);
			arcMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x42, (byte) 0x0d);
		}

		return arcMapping;
	}

	/**
	 * Five bills from 5 to 100, so type F is never set. Slot 3 stays null for F53/F56, slot 9 for
	 * F510 and slot 6 for the other layout.
	 */
	private static Media[] getCADMapping(DeviceType dt) {
		Media[] cadMapping = new Media[MAPPINGS];

		if (dt == DeviceType.FUJITSU_F53 || dt == DeviceType.FUJITSU_F56) {
			cadMapping[MAPPING_INDEX_F53_TYPE_A] = CurrencyCode.CAD.denom (MoneyType.BILL, 5);
			cadMapping[MAPPING_INDEX_F53_TYPE_B] = CurrencyCode.CAD.denom (MoneyType.BILL, 10);
			cadMapping[MAPPING_INDEX_F53_TYPE_C] = CurrencyCode.CAD.denom (MoneyType.BILL, 20);
			cadMapping[MAPPING_INDEX_F53_TYPE_D] = CurrencyCode.CAD.denom (MoneyType.BILL, 50);
			cadMapping[MAPPING_INDEX_F53_TYPE_E] = CurrencyCode.CAD.denom (MoneyType.BILL, 100);
			cadMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x98, (byte) 0x0d);
		}
		else if (dt == DeviceType.FUJITSU_F510) {
			cadMapping[MAPPING_INDEX_F510_TYPE_A] = CurrencyCode.CAD.denom (MoneyType.BILL, 5);
			cadMapping[MAPPING_INDEX_F510_TYPE_B] = CurrencyCode.CAD.denom (MoneyType.BILL, 10);
			cadMapping[MAPPING_INDEX_F510_TYPE_C] = CurrencyCode.CAD.denom (MoneyType.BILL, 20);
			cadMapping[MAPPING_INDEX_F510_TYPE_D] = CurrencyCode.CAD.denom (MoneyType.BILL, 50);
			cadMapping[MAPPING_INDEX_F510_TYPE_E] = CurrencyCode.CAD.denom (MoneyType.BILL, 100);
			cadMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x98, (byte) 0x0d);
		}
		else {
			cadMapping[1] = CurrencyCode.CAD.denom (MoneyType.BILL, 5);
			cadMapping[2] = CurrencyCode.CAD.denom (MoneyType.BILL, 10);
			cadMapping[3] = CurrencyCode.CAD.denom (MoneyType.BILL, 20);
			cadMapping[4] = CurrencyCode.CAD.denom (MoneyType.BILL, 50);
			cadMapping[5] = CurrencyCode.CAD.denom (MoneyType.BILL, 100);
			cadMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x46, (byte) 0x0d);
		}

		return cadMapping;
	}

	/**
	 * Same six bills, 5 to 200, and the same non-cash byte pairs in all three layouts as the EUR
	 * builder; only the CurrencyCode constant differs.
	 */
	private static Media[] getCEUMapping(DeviceType dt) {
		Media[] ceuMapping = new Media[MAPPINGS];

		if (dt == DeviceType.FUJITSU_F53 || dt == DeviceType.FUJITSU_F56) {
			ceuMapping[MAPPING_INDEX_F53_TYPE_A] = CurrencyCode.CEU.denom (MoneyType.BILL, 5);
			ceuMapping[MAPPING_INDEX_F53_TYPE_B] = CurrencyCode.CEU.denom (MoneyType.BILL, 10);
			ceuMapping[MAPPING_INDEX_F53_TYPE_C] = CurrencyCode.CEU.denom (MoneyType.BILL, 20);
			ceuMapping[MAPPING_INDEX_F53_TYPE_D] = CurrencyCode.CEU.denom (MoneyType.BILL, 50);
			ceuMapping[MAPPING_INDEX_F53_TYPE_E] = CurrencyCode.CEU.denom (MoneyType.BILL, 100);
			ceuMapping[MAPPING_INDEX_F53_TYPE_F] = CurrencyCode.CEU.denom (MoneyType.BILL, 200);
			ceuMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x78, (byte) 0x0d);
		}
		else if (dt == DeviceType.FUJITSU_F510) {
			ceuMapping[MAPPING_INDEX_F510_TYPE_A] = CurrencyCode.CEU.denom (MoneyType.BILL, 5);
			ceuMapping[MAPPING_INDEX_F510_TYPE_B] = CurrencyCode.CEU.denom (MoneyType.BILL, 10);
			ceuMapping[MAPPING_INDEX_F510_TYPE_C] = CurrencyCode.CEU.denom (MoneyType.BILL, 20);
			ceuMapping[MAPPING_INDEX_F510_TYPE_D] = CurrencyCode.CEU.denom (MoneyType.BILL, 50);
			ceuMapping[MAPPING_INDEX_F510_TYPE_E] = CurrencyCode.CEU.denom (MoneyType.BILL, 100);
			ceuMapping[MAPPING_INDEX_F510_TYPE_F] = CurrencyCode.CEU.denom (MoneyType.BILL, 200);
			ceuMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x78, (byte) 0x0d);
		}
		else {
			ceuMapping[1] = CurrencyCode.CEU.denom (MoneyType.BILL, 5);
			ceuMapping[2] = CurrencyCode.CEU.denom (MoneyType.BILL, 10);
			ceuMapping[3] = CurrencyCode.CEU.denom (MoneyType.BILL, 20);
			ceuMapping[4] = CurrencyCode.CEU.denom (MoneyType.BILL, 50);
			ceuMapping[5] = CurrencyCode.CEU.denom (MoneyType.BILL, 100);
			ceuMapping[6] = CurrencyCode.CEU.denom (MoneyType.BILL, 200);
			ceuMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x3e, (byte) 0x0d);
		}
		return ceuMapping;
	}

	/**
	 * The F53/F56 and F510 layouts carry six bills from 1000 to 50000, placed at the usual type A
	 * to F slots.
	 */
	private static Media[] getCOPMapping(DeviceType dt) {
		Media[] copMapping = new Media[MAPPINGS];

		if (dt == DeviceType.FUJITSU_F53 || dt == DeviceType.FUJITSU_F56) {
			copMapping[MAPPING_INDEX_F53_TYPE_A] = CurrencyCode.COP.denom (MoneyType.BILL, 1000);
			copMapping[MAPPING_INDEX_F53_TYPE_B] = CurrencyCode.COP.denom (MoneyType.BILL, 2000);
			copMapping[MAPPING_INDEX_F53_TYPE_C] = CurrencyCode.COP.denom (MoneyType.BILL, 5000);
			copMapping[MAPPING_INDEX_F53_TYPE_D] = CurrencyCode.COP.denom (MoneyType.BILL, 10000);
			copMapping[MAPPING_INDEX_F53_TYPE_E] = CurrencyCode.COP.denom (MoneyType.BILL, 20000);
			copMapping[MAPPING_INDEX_F53_TYPE_F] = CurrencyCode.COP.denom (MoneyType.BILL, 50000);
			copMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x82, (byte) 0x0d);
		}
		else if (dt == DeviceType.FUJITSU_F510) {
			copMapping[MAPPING_INDEX_F510_TYPE_A] = CurrencyCode.COP.denom (MoneyType.BILL, 1000);
			copMapping[MAPPING_INDEX_F510_TYPE_B] = CurrencyCode.COP.denom (MoneyType.BILL, 2000);
			copMapping[MAPPING_INDEX_F510_TYPE_C] = CurrencyCode.COP.denom (MoneyType.BILL, 5000);
			copMapping[MAPPING_INDEX_F510_TYPE_D] = CurrencyCode.COP.denom (MoneyType.BILL, 10000);
			copMapping[MAPPING_INDEX_F510_TYPE_E] = CurrencyCode.COP.denom (MoneyType.BILL, 20000);
			copMapping[MAPPING_INDEX_F510_TYPE_F] = CurrencyCode.COP.denom (MoneyType.BILL, 50000);
			copMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x82, (byte) 0x0d);
		}
		else {
			copMapping[1] = CurrencyCode.COP.denom (MoneyType.BILL, 1000);
			copMapping[2] = CurrencyCode.COP.denom (MoneyType.BILL, 2000);
			copMapping[3] = CurrencyCode.COP.denom (MoneyType.BILL, 5000);
			copMapping[4] = CurrencyCode.COP.denom (MoneyType.BILL, 10000);
			copMapping[5] = CurrencyCode.COP.denom (MoneyType.BILL, 20000);
			copMapping[6] = CurrencyCode.COP.denom (MoneyType.BILL, 50000);
			// Only this layout carries a seventh bill, 100000, at slot 7. The other two layouts
			// have no slot constant for a seventh type.
			copMapping[7] = CurrencyCode.COP.denom (MoneyType.BILL, 100000);
			copMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x42, (byte) 0x0d);
		}

		return copMapping;
	}

	/**
	 * Same face values, 1 to 100, and the same non-cash byte pairs as the USD and ARC builders;
	 * only the CurrencyCode constant differs.
	 */
	private static Media[] getCUSMapping(DeviceType dt) {
		Media[] cusMapping = new Media[MAPPINGS];

		if (dt == DeviceType.FUJITSU_F53 || dt == DeviceType.FUJITSU_F56) {
			cusMapping[MAPPING_INDEX_F53_TYPE_A] = CurrencyCode.CUS.denom (MoneyType.BILL, 1);
			cusMapping[MAPPING_INDEX_F53_TYPE_B] = CurrencyCode.CUS.denom (MoneyType.BILL, 5);
			cusMapping[MAPPING_INDEX_F53_TYPE_C] = CurrencyCode.CUS.denom (MoneyType.BILL, 10);
			cusMapping[MAPPING_INDEX_F53_TYPE_D] = CurrencyCode.CUS.denom (MoneyType.BILL, 20);
			cusMapping[MAPPING_INDEX_F53_TYPE_E] = CurrencyCode.CUS.denom (MoneyType.BILL, 50);
			cusMapping[MAPPING_INDEX_F53_TYPE_F] = CurrencyCode.CUS.denom (MoneyType.BILL, 100);
			cusMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x9a, (byte) 0x0d);
		}
		else if (dt == DeviceType.FUJITSU_F510) {
			cusMapping[MAPPING_INDEX_F510_TYPE_A] = CurrencyCode.CUS.denom (MoneyType.BILL, 1);
			cusMapping[MAPPING_INDEX_F510_TYPE_B] = CurrencyCode.CUS.denom (MoneyType.BILL, 5);
			cusMapping[MAPPING_INDEX_F510_TYPE_C] = CurrencyCode.CUS.denom (MoneyType.BILL, 10);
			cusMapping[MAPPING_INDEX_F510_TYPE_D] = CurrencyCode.CUS.denom (MoneyType.BILL, 20);
			cusMapping[MAPPING_INDEX_F510_TYPE_E] = CurrencyCode.CUS.denom (MoneyType.BILL, 50);
			cusMapping[MAPPING_INDEX_F510_TYPE_F] = CurrencyCode.CUS.denom (MoneyType.BILL, 100);
			cusMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x9a, (byte) 0x0d);
		}
		else {
			cusMapping[1] = CurrencyCode.CUS.denom (MoneyType.BILL, 1);
			cusMapping[2] = CurrencyCode.CUS.denom (MoneyType.BILL, 5);
			cusMapping[3] = CurrencyCode.CUS.denom (MoneyType.BILL, 10);
			cusMapping[4] = CurrencyCode.CUS.denom (MoneyType.BILL, 20);
			cusMapping[5] = CurrencyCode.CUS.denom (MoneyType.BILL, 50);
			cusMapping[6] = CurrencyCode.CUS.denom (MoneyType.BILL, 100);
			cusMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x42, (byte) 0x0d);
		}

		return cusMapping;
	}

	/**
	 * Six bills from 5 to 200. The third non-cash argument is shared by F53/F56 and F510 and
	 * differs in the other layout.
	 */
	private static Media[] getEURMapping(DeviceType dt) {
		Media[] eurMapping = new Media[MAPPINGS];

		if (dt == DeviceType.FUJITSU_F53 || dt == DeviceType.FUJITSU_F56) {
			eurMapping[MAPPING_INDEX_F53_TYPE_A] = CurrencyCode.EUR.denom (MoneyType.BILL, 5);
			eurMapping[MAPPING_INDEX_F53_TYPE_B] = CurrencyCode.EUR.denom (MoneyType.BILL, 10);
			eurMapping[MAPPING_INDEX_F53_TYPE_C] = CurrencyCode.EUR.denom (MoneyType.BILL, 20);
			eurMapping[MAPPING_INDEX_F53_TYPE_D] = CurrencyCode.EUR.denom (MoneyType.BILL, 50);
			eurMapping[MAPPING_INDEX_F53_TYPE_E] = CurrencyCode.EUR.denom (MoneyType.BILL, 100);
			eurMapping[MAPPING_INDEX_F53_TYPE_F] = CurrencyCode.EUR.denom (MoneyType.BILL, 200);
			eurMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x78, (byte) 0x0d);
		}
		else if (dt == DeviceType.FUJITSU_F510) {
			eurMapping[MAPPING_INDEX_F510_TYPE_A] = CurrencyCode.EUR.denom (MoneyType.BILL, 5);
			eurMapping[MAPPING_INDEX_F510_TYPE_B] = CurrencyCode.EUR.denom (MoneyType.BILL, 10);
			eurMapping[MAPPING_INDEX_F510_TYPE_C] = CurrencyCode.EUR.denom (MoneyType.BILL, 20);
			eurMapping[MAPPING_INDEX_F510_TYPE_D] = CurrencyCode.EUR.denom (MoneyType.BILL, 50);
			eurMapping[MAPPING_INDEX_F510_TYPE_E] = CurrencyCode.EUR.denom (MoneyType.BILL, 100);
			eurMapping[MAPPING_INDEX_F510_TYPE_F] = CurrencyCode.EUR.denom (MoneyType.BILL, 200);
			eurMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x78, (byte) 0x0d);
		}
		else {
			eurMapping[1] = CurrencyCode.EUR.denom (MoneyType.BILL, 5);
			eurMapping[2] = CurrencyCode.EUR.denom (MoneyType.BILL, 10);
			eurMapping[3] = CurrencyCode.EUR.denom (MoneyType.BILL, 20);
			eurMapping[4] = CurrencyCode.EUR.denom (MoneyType.BILL, 50);
			eurMapping[5] = CurrencyCode.EUR.denom (MoneyType.BILL, 100);
			eurMapping[6] = CurrencyCode.EUR.denom (MoneyType.BILL, 200);
			eurMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x3e, (byte) 0x0d);
		}

		return eurMapping;
	}

	/**
	 * Only four bills, 5 to 50, so types E and F stay null. That leaves slots 5 and 3 empty for
	 * F53/F56, slots 10 and 9 for F510, and slots 5 and 6 for the other layout.
	 */
	private static Media[] getGBPMapping(DeviceType dt) {
		Media[] gbpMapping = new Media[MAPPINGS];

		if (dt == DeviceType.FUJITSU_F53|| dt == DeviceType.FUJITSU_F56) {
			gbpMapping[MAPPING_INDEX_F53_TYPE_A] = CurrencyCode.GBP.denom (MoneyType.BILL, 5);
			gbpMapping[MAPPING_INDEX_F53_TYPE_B] = CurrencyCode.GBP.denom (MoneyType.BILL, 10);
			gbpMapping[MAPPING_INDEX_F53_TYPE_C] = CurrencyCode.GBP.denom (MoneyType.BILL, 20);
			gbpMapping[MAPPING_INDEX_F53_TYPE_D] = CurrencyCode.GBP.denom (MoneyType.BILL, 50);
			gbpMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x87, (byte) 0x0d);
		}
		else if (dt == DeviceType.FUJITSU_F510) {
			gbpMapping[MAPPING_INDEX_F510_TYPE_A] = CurrencyCode.GBP.denom (MoneyType.BILL, 5);
			gbpMapping[MAPPING_INDEX_F510_TYPE_B] = CurrencyCode.GBP.denom (MoneyType.BILL, 10);
			gbpMapping[MAPPING_INDEX_F510_TYPE_C] = CurrencyCode.GBP.denom (MoneyType.BILL, 20);
			gbpMapping[MAPPING_INDEX_F510_TYPE_D] = CurrencyCode.GBP.denom (MoneyType.BILL, 50);
			gbpMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x87, (byte) 0x0d);
		}
		else {
			gbpMapping[1] = CurrencyCode.GBP.denom (MoneyType.BILL, 5);
			gbpMapping[2] = CurrencyCode.GBP.denom (MoneyType.BILL, 10);
			gbpMapping[3] = CurrencyCode.GBP.denom (MoneyType.BILL, 20);
			gbpMapping[4] = CurrencyCode.GBP.denom (MoneyType.BILL, 50);
			gbpMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x46, (byte) 0x0d);
		}

		return gbpMapping;
	}

	/**
	 * Six bills from 20 to 1000. The ARS builder uses the same face values but its own non-cash
	 * byte pairs.
	 */
	private static Media[] getMXNMapping(DeviceType dt) {
		Media[] mxnMapping = new Media[MAPPINGS];

		if (dt == DeviceType.FUJITSU_F53 || dt == DeviceType.FUJITSU_F56) {
			mxnMapping[MAPPING_INDEX_F53_TYPE_A] = CurrencyCode.MXN.denom (MoneyType.BILL, 20);
			mxnMapping[MAPPING_INDEX_F53_TYPE_B] = CurrencyCode.MXN.denom (MoneyType.BILL, 50);
			mxnMapping[MAPPING_INDEX_F53_TYPE_C] = CurrencyCode.MXN.denom (MoneyType.BILL, 100);
			mxnMapping[MAPPING_INDEX_F53_TYPE_D] = CurrencyCode.MXN.denom (MoneyType.BILL, 200);
			mxnMapping[MAPPING_INDEX_F53_TYPE_E] = CurrencyCode.MXN.denom (MoneyType.BILL, 500);
			mxnMapping[MAPPING_INDEX_F53_TYPE_F] = CurrencyCode.MXN.denom (MoneyType.BILL, 1000);
			mxnMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x78, (byte) 0x0d);
		}
		else if (dt == DeviceType.FUJITSU_F510) {
			mxnMapping[MAPPING_INDEX_F510_TYPE_A] = CurrencyCode.MXN.denom (MoneyType.BILL, 20);
			mxnMapping[MAPPING_INDEX_F510_TYPE_B] = CurrencyCode.MXN.denom (MoneyType.BILL, 50);
			mxnMapping[MAPPING_INDEX_F510_TYPE_C] = CurrencyCode.MXN.denom (MoneyType.BILL, 100);
			mxnMapping[MAPPING_INDEX_F510_TYPE_D] = CurrencyCode.MXN.denom (MoneyType.BILL, 200);
			mxnMapping[MAPPING_INDEX_F510_TYPE_E] = CurrencyCode.MXN.denom (MoneyType.BILL, 500);
			mxnMapping[MAPPING_INDEX_F510_TYPE_F] = CurrencyCode.MXN.denom (MoneyType.BILL, 1000);
			mxnMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x78, (byte) 0x0d);
		}
		else {
			mxnMapping[1] = CurrencyCode.MXN.denom (MoneyType.BILL, 20);
			mxnMapping[2] = CurrencyCode.MXN.denom (MoneyType.BILL, 50);
			mxnMapping[3] = CurrencyCode.MXN.denom (MoneyType.BILL, 100);
			mxnMapping[4] = CurrencyCode.MXN.denom (MoneyType.BILL, 200);
			mxnMapping[5] = CurrencyCode.MXN.denom (MoneyType.BILL, 500);
			mxnMapping[6] = CurrencyCode.MXN.denom (MoneyType.BILL, 1000);
			mxnMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x42, (byte) 0x0d);
		}

		return mxnMapping;
	}

	/**
	 * Six bills from 10 to 500. The non-cash pair matches EUR for F53/F56 and F510 but not in the
	 * other layout.
	 */
	private static Media[] getPLNMapping(DeviceType dt) {
		Media[] plnMapping = new Media[MAPPINGS];

		if (dt == DeviceType.FUJITSU_F53 || dt == DeviceType.FUJITSU_F56) {
			plnMapping[MAPPING_INDEX_F53_TYPE_A] = CurrencyCode.PLN.denom(MoneyType.BILL, 10);
			plnMapping[MAPPING_INDEX_F53_TYPE_B] = CurrencyCode.PLN.denom(MoneyType.BILL, 20);
			plnMapping[MAPPING_INDEX_F53_TYPE_C] = CurrencyCode.PLN.denom(MoneyType.BILL, 50);
			plnMapping[MAPPING_INDEX_F53_TYPE_D] = CurrencyCode.PLN.denom(MoneyType.BILL, 100);
			plnMapping[MAPPING_INDEX_F53_TYPE_E] = CurrencyCode.PLN.denom(MoneyType.BILL, 200);
			plnMapping[MAPPING_INDEX_F53_TYPE_F] = CurrencyCode.PLN.denom(MoneyType.BILL, 500);
			plnMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x78, (byte) 0x0d);
		}
		else if (dt == DeviceType.FUJITSU_F510) {
			plnMapping[MAPPING_INDEX_F510_TYPE_A] = CurrencyCode.PLN.denom(MoneyType.BILL, 10);
			plnMapping[MAPPING_INDEX_F510_TYPE_B] = CurrencyCode.PLN.denom(MoneyType.BILL, 20);
			plnMapping[MAPPING_INDEX_F510_TYPE_C] = CurrencyCode.PLN.denom(MoneyType.BILL, 50);
			plnMapping[MAPPING_INDEX_F510_TYPE_D] = CurrencyCode.PLN.denom(MoneyType.BILL, 100);
			plnMapping[MAPPING_INDEX_F510_TYPE_E] = CurrencyCode.PLN.denom(MoneyType.BILL, 200);
			plnMapping[MAPPING_INDEX_F510_TYPE_F] = CurrencyCode.PLN.denom(MoneyType.BILL, 500);
			plnMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x78, (byte) 0x0d);
		}
		else {
			plnMapping[1] = CurrencyCode.PLN.denom(MoneyType.BILL, 10);
			plnMapping[2] = CurrencyCode.PLN.denom(MoneyType.BILL, 20);
			plnMapping[3] = CurrencyCode.PLN.denom(MoneyType.BILL, 50);
			plnMapping[4] = CurrencyCode.PLN.denom(MoneyType.BILL, 100);
			plnMapping[5] = CurrencyCode.PLN.denom(MoneyType.BILL, 200);
			plnMapping[6] = CurrencyCode.PLN.denom(MoneyType.BILL, 500);
			plnMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x3c, (byte) 0x0d);
		}

		return plnMapping;
	}

	/**
	 * Example: for FUJITSU_F53 the 1 bill lands in slot 12 and the 100 bill in slot 3. Slots 0, 1,
	 * 2, 4, 7, 8, 11, 13 and 14 stay null.
	 */
	private static Media[] getUSDMapping(DeviceType dt) {
		Media[] usdMapping = new Media[MAPPINGS];

		if (dt == DeviceType.FUJITSU_F53 || dt == DeviceType.FUJITSU_F56) {
			usdMapping[MAPPING_INDEX_F53_TYPE_A] = CurrencyCode.USD.denom (MoneyType.BILL, 1);
			usdMapping[MAPPING_INDEX_F53_TYPE_B] = CurrencyCode.USD.denom (MoneyType.BILL, 5);
			usdMapping[MAPPING_INDEX_F53_TYPE_C] = CurrencyCode.USD.denom (MoneyType.BILL, 10);
			usdMapping[MAPPING_INDEX_F53_TYPE_D] = CurrencyCode.USD.denom (MoneyType.BILL, 20);
			usdMapping[MAPPING_INDEX_F53_TYPE_E] = CurrencyCode.USD.denom (MoneyType.BILL, 50);
			usdMapping[MAPPING_INDEX_F53_TYPE_F] = CurrencyCode.USD.denom (MoneyType.BILL, 100);
			usdMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x9a, (byte) 0x0d);
		}
		else if (dt == DeviceType.FUJITSU_F510) {
			usdMapping[MAPPING_INDEX_F510_TYPE_A] = CurrencyCode.USD.denom (MoneyType.BILL, 1);
			usdMapping[MAPPING_INDEX_F510_TYPE_B] = CurrencyCode.USD.denom (MoneyType.BILL, 5);
			usdMapping[MAPPING_INDEX_F510_TYPE_C] = CurrencyCode.USD.denom (MoneyType.BILL, 10);
			usdMapping[MAPPING_INDEX_F510_TYPE_D] = CurrencyCode.USD.denom (MoneyType.BILL, 20);
			usdMapping[MAPPING_INDEX_F510_TYPE_E] = CurrencyCode.USD.denom (MoneyType.BILL, 50);
			usdMapping[MAPPING_INDEX_F510_TYPE_F] = CurrencyCode.USD.denom (MoneyType.BILL, 100);
			usdMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x9a, (byte) 0x0d);
		}
		else {
			usdMapping[1] = CurrencyCode.USD.denom (MoneyType.BILL, 1);
			usdMapping[2] = CurrencyCode.USD.denom (MoneyType.BILL, 5);
			usdMapping[3] = CurrencyCode.USD.denom (MoneyType.BILL, 10);
			usdMapping[4] = CurrencyCode.USD.denom (MoneyType.BILL, 20);
			usdMapping[5] = CurrencyCode.USD.denom (MoneyType.BILL, 50);
			usdMapping[6] = CurrencyCode.USD.denom (MoneyType.BILL, 100);
			usdMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x42, (byte) 0x0d);
		}

		return usdMapping;
	}

	/**
	 * Five bills from 10 to 200, so type F is left out. Slot 3, 9 or 6 stays null, depending on
	 * the layout.
	 */
	private static Media[] getZARMapping(DeviceType dt) {
		Media[] zarMapping = new Media[MAPPINGS];

		if (dt == DeviceType.FUJITSU_F53 || dt == DeviceType.FUJITSU_F56) {
			zarMapping[MAPPING_INDEX_F53_TYPE_A] = CurrencyCode.ZAR.denom (MoneyType.BILL, 10);
			zarMapping[MAPPING_INDEX_F53_TYPE_B] = CurrencyCode.ZAR.denom (MoneyType.BILL, 20);
			zarMapping[MAPPING_INDEX_F53_TYPE_C] = CurrencyCode.ZAR.denom (MoneyType.BILL, 50);
			zarMapping[MAPPING_INDEX_F53_TYPE_D] = CurrencyCode.ZAR.denom (MoneyType.BILL, 100);
			zarMapping[MAPPING_INDEX_F53_TYPE_E] = CurrencyCode.ZAR.denom (MoneyType.BILL, 200);
			zarMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x80, (byte) 0x0d);
		}
		else if (dt == DeviceType.FUJITSU_F510) {
			zarMapping[MAPPING_INDEX_F510_TYPE_A] = CurrencyCode.ZAR.denom (MoneyType.BILL, 10);
			zarMapping[MAPPING_INDEX_F510_TYPE_B] = CurrencyCode.ZAR.denom (MoneyType.BILL, 20);
			zarMapping[MAPPING_INDEX_F510_TYPE_C] = CurrencyCode.ZAR.denom (MoneyType.BILL, 50);
			zarMapping[MAPPING_INDEX_F510_TYPE_D] = CurrencyCode.ZAR.denom (MoneyType.BILL, 100);
			zarMapping[MAPPING_INDEX_F510_TYPE_E] = CurrencyCode.ZAR.denom (MoneyType.BILL, 200);
			zarMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x80, (byte) 0x0d);
		}
		else {
			zarMapping[1] = CurrencyCode.ZAR.denom (MoneyType.BILL, 10);
			zarMapping[2] = CurrencyCode.ZAR.denom (MoneyType.BILL, 20);
			zarMapping[3] = CurrencyCode.ZAR.denom (MoneyType.BILL, 50);
			zarMapping[4] = CurrencyCode.ZAR.denom (MoneyType.BILL, 100);
			zarMapping[5] = CurrencyCode.ZAR.denom (MoneyType.BILL, 200);
			zarMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x46, (byte) 0x0d);
		}

		return zarMapping;
	}

	/**
	 * Six bills from 1 to 50. Unlike most builders, it sets the non-cash entry once after the
	 * branches rather than inside each one.
	 */
	private static Media[] getDefaultMediaMapForBRL(DeviceType dt) {
		Media[] defaultMediaMap = new Media[MAPPINGS];

		if (dt == DeviceType.FUJITSU_F53 || dt == DeviceType.FUJITSU_F56) {
			defaultMediaMap[MAPPING_INDEX_F53_TYPE_A] = CurrencyCode.BRL.denom (MoneyType.BILL, 1);
			defaultMediaMap[MAPPING_INDEX_F53_TYPE_B] = CurrencyCode.BRL.denom (MoneyType.BILL, 2);
			defaultMediaMap[MAPPING_INDEX_F53_TYPE_C] = CurrencyCode.BRL.denom (MoneyType.BILL, 5);
			defaultMediaMap[MAPPING_INDEX_F53_TYPE_D] = CurrencyCode.BRL.denom (MoneyType.BILL, 10);
			defaultMediaMap[MAPPING_INDEX_F53_TYPE_E] = CurrencyCode.BRL.denom (MoneyType.BILL, 20);
			defaultMediaMap[MAPPING_INDEX_F53_TYPE_F] = CurrencyCode.BRL.denom (MoneyType.BILL, 50);
		}
		else if (dt == DeviceType.FUJITSU_F510) {
			defaultMediaMap[MAPPING_INDEX_F510_TYPE_A] = CurrencyCode.BRL.denom (MoneyType.BILL, 1);
			defaultMediaMap[MAPPING_INDEX_F510_TYPE_B] = CurrencyCode.BRL.denom (MoneyType.BILL, 2);
			defaultMediaMap[MAPPING_INDEX_F510_TYPE_C] = CurrencyCode.BRL.denom (MoneyType.BILL, 5);
			defaultMediaMap[MAPPING_INDEX_F510_TYPE_D] = CurrencyCode.BRL.denom (MoneyType.BILL, 10);
			defaultMediaMap[MAPPING_INDEX_F510_TYPE_E] = CurrencyCode.BRL.denom (MoneyType.BILL, 20);
			defaultMediaMap[MAPPING_INDEX_F510_TYPE_F] = CurrencyCode.BRL.denom (MoneyType.BILL, 50);
		}
		else {
			defaultMediaMap[1] = CurrencyCode.BRL.denom (MoneyType.BILL, 1);
			defaultMediaMap[2] = CurrencyCode.BRL.denom (MoneyType.BILL, 2);
			defaultMediaMap[3] = CurrencyCode.BRL.denom (MoneyType.BILL, 5);
			defaultMediaMap[4] = CurrencyCode.BRL.denom (MoneyType.BILL, 10);
			defaultMediaMap[5] = CurrencyCode.BRL.denom (MoneyType.BILL, 20);
			defaultMediaMap[6] = CurrencyCode.BRL.denom (MoneyType.BILL, 50);
		}
		// Runs for every device type, so F400 and GSR50 get the same byte pair as F53/F56 and F510
		// here. Most other currencies give those two devices a different pair.
		defaultMediaMap[MAPPING_INDEX_NONCASH] = new NonCashMedia (NONCASHMEDIA, 0, (byte) 0x9a, (byte) 0x0d);
		return defaultMediaMap;
	}

	/**
	 * Six bills, 5, 10, 50, 100, 200 and 500, with no 20. Like BRL, a single non-cash entry after
	 * the branches serves every layout.
	 */
	private static Media[] getDefaultMediaMapForRUB(DeviceType dt) {
		Media[] defaultMediaMap = new Media[MAPPINGS];

		if (dt == DeviceType.FUJITSU_F53 || dt == DeviceType.FUJITSU_F56) {
			defaultMediaMap[MAPPING_INDEX_F53_TYPE_A] = CurrencyCode.RUB.denom (MoneyType.BILL, 5);
			defaultMediaMap[MAPPING_INDEX_F53_TYPE_B] = CurrencyCode.RUB.denom (MoneyType.BILL, 10);
			defaultMediaMap[MAPPING_INDEX_F53_TYPE_C] = CurrencyCode.RUB.denom (MoneyType.BILL, 50);
			defaultMediaMap[MAPPING_INDEX_F53_TYPE_D] = CurrencyCode.RUB.denom (MoneyType.BILL, 100);
			defaultMediaMap[MAPPING_INDEX_F53_TYPE_E] = CurrencyCode.RUB.denom (MoneyType.BILL, 200);
			defaultMediaMap[MAPPING_INDEX_F53_TYPE_F] = CurrencyCode.RUB.denom (MoneyType.BILL, 500);
		}
		else if (dt == DeviceType.FUJITSU_F510) {
			defaultMediaMap[MAPPING_INDEX_F510_TYPE_A] = CurrencyCode.RUB.denom (MoneyType.BILL, 5);
			defaultMediaMap[MAPPING_INDEX_F510_TYPE_B] = CurrencyCode.RUB.denom (MoneyType.BILL, 10);
			defaultMediaMap[MAPPING_INDEX_F510_TYPE_C] = CurrencyCode.RUB.denom (MoneyType.BILL, 50);
			defaultMediaMap[MAPPING_INDEX_F510_TYPE_D] = CurrencyCode.RUB.denom (MoneyType.BILL, 100);
			defaultMediaMap[MAPPING_INDEX_F510_TYPE_E] = CurrencyCode.RUB.denom (MoneyType.BILL, 200);
			defaultMediaMap[MAPPING_INDEX_F510_TYPE_F] = CurrencyCode.RUB.denom (MoneyType.BILL, 500);
		}
		else {
			defaultMediaMap[1] = CurrencyCode.RUB.denom (MoneyType.BILL, 5);
			defaultMediaMap[2] = CurrencyCode.RUB.denom (MoneyType.BILL, 10);
			defaultMediaMap[3] = CurrencyCode.RUB.denom (MoneyType.BILL, 50);
			defaultMediaMap[4] = CurrencyCode.RUB.denom (MoneyType.BILL, 100);
			defaultMediaMap[5] = CurrencyCode.RUB.denom (MoneyType.BILL, 200);
			defaultMediaMap[6] = CurrencyCode.RUB.denom (MoneyType.BILL, 500);
		}
		defaultMediaMap[MAPPING_INDEX_NONCASH] = new NonCashMedia( NONCASHMEDIA, 0, (byte) 0x9a, (byte) 0x0d);
		return defaultMediaMap;
	}

	/**
	 * Returns true only for F53 and F56, the two types that share the long-edge slots; every other
	 * type, F510 included, gives false. Its one caller here, getMediaMap, is reached only after
	 * getMapping has rejected null, so this switch does not see null on that path.
	 */
	private static boolean isLongEdgeDispenser( DeviceType deviceType) {
		boolean longEdge;

		switch(deviceType) {
			case FUJITSU_F53:
			case FUJITSU_F56:
				longEdge = true;
				break;
			default:
				longEdge = false;
				break;
		}

		return longEdge;
	}

	/**
	 * Calls getMediaForTypeA through getMediaForTypeF once each and stores each result at the slot
	 * for the device's layout. It then adds the non-cash entry. Whatever the mapping returns is
	 * stored as it is, so a null from the mapping leaves that slot null.
	 */
	private static Media[] getMediaMap( DeviceType deviceType, FujitsuMediaMapping mediaMapping) {

		boolean isLongEdge = isLongEdgeDispenser(deviceType);

		Media[] m = new Media[MAPPINGS];

		// In this branch isLongEdge is always true, so types A to F land in slots 12, 10, 9, 6, 5
		// and 3, the same slots as the MAPPING_INDEX_F53 constants.
		if (deviceType == DeviceType.FUJITSU_F53 || deviceType == DeviceType.FUJITSU_F56) {
			m[ isLongEdge ? 12 : 1] = mediaMapping.getMediaForTypeA();
			m[ isLongEdge ? 10 : 2] = mediaMapping.getMediaForTypeB();
			m[ isLongEdge ? 9 : 3] = mediaMapping.getMediaForTypeC();
			m[ isLongEdge ? 6 : 4] = mediaMapping.getMediaForTypeD();
			m[ isLongEdge ? 5 : 5] = mediaMapping.getMediaForTypeE();
			m[ isLongEdge ? 3 : 6] = mediaMapping.getMediaForTypeF();
		}
		else {
			// F510 gets slots 14 down to 9 for types A to F, the same slots as the
			// MAPPING_INDEX_F510 constants. F400 and GSR50 get slots 1 to 6; for example, a GSR50
			// request stores type A at slot 1 and type F at slot 6.
			m[ deviceType == DeviceType.FUJITSU_F510 ? 14 : 1] = mediaMapping.getMediaForTypeA();
			m[ deviceType == DeviceType.FUJITSU_F510 ? 13 : 2] = mediaMapping.getMediaForTypeB();
			m[ deviceType == DeviceType.FUJITSU_F510 ? 12 : 3] = mediaMapping.getMediaForTypeC();
			m[ deviceType == DeviceType.FUJITSU_F510 ? 11 : 4] = mediaMapping.getMediaForTypeD();
			m[ deviceType == DeviceType.FUJITSU_F510 ? 10 : 5] = mediaMapping.getMediaForTypeE();
			m[ deviceType == DeviceType.FUJITSU_F510 ? 9 : 6] = mediaMapping.getMediaForTypeF();
		}

		// One byte pair for every device, as in the BRL and RUB builders. The layout branches
		// above do not change it.
		m[MAPPING_INDEX_NONCASH] = new NonCashMedia( NONCASHMEDIA, 0, (byte) 0x9a, (byte) 0x0d);

		return m;
	}

	/**
	 * Works differently from the other inline builders. It starts with the slot indices and
	 * non-cash entry for F400 and GSR50, lets the switch overwrite them for the device, then
	 * writes six bills, 100 to 5000, in one pass.
	 */
	private static Media[] getCZKMapping(DeviceType dt) {
		int aIndex = 1,
			 bIndex = 2,
			 cIndex = 3,
			 dIndex = 4,
			 eIndex = 5,
			 fIndex = 6;
		// Default non-cash entry. The F510 and default cases keep it; only the F53/F56 case
		// replaces it with another pair.
		NonCashMedia nc = new NonCashMedia( NONCASHMEDIA, 0, (byte) 0x3e, (byte) 0x0d);

		// Example: for FUJITSU_F510 the indices become 14 down to 9, so the 100 bill goes to slot
		// 14 and the 5000 bill to slot 9.
		switch( dt) {
		case FUJITSU_F53:
		case FUJITSU_F56:
			aIndex = 12;
			bIndex = 10;
			cIndex = 9;
			dIndex = 6;
			eIndex = 5;
			fIndex = 3;
			nc = new NonCashMedia( NONCASHMEDIA, 0, (byte) 0x78, (byte) 0x0d);
			break;
		case FUJITSU_F510:
			aIndex = 14;
			bIndex = 13;
			cIndex = 12;
			dIndex = 11;
			eIndex = 10;
			fIndex = 9;
			break;
		// F400 and GSR50 land here and keep slots 1 to 6 and the default non-cash entry.
		default:
			break;
		}

		// Allocated after the indices are settled, so each bill below is written once, straight to
		// its final slot.
		Media[] czkMapping = new Media[ MAPPINGS];

		czkMapping[ aIndex] = CurrencyCode.CZK.denom( MoneyType.BILL, 100);
		czkMapping[ bIndex] = CurrencyCode.CZK.denom( MoneyType.BILL, 200);
		czkMapping[ cIndex] = CurrencyCode.CZK.denom( MoneyType.BILL, 500);
		czkMapping[ dIndex] = CurrencyCode.CZK.denom( MoneyType.BILL, 1000);
		czkMapping[ eIndex] = CurrencyCode.CZK.denom( MoneyType.BILL, 2000);
		czkMapping[ fIndex] = CurrencyCode.CZK.denom( MoneyType.BILL, 5000);

		czkMapping[MAPPING_INDEX_NONCASH] = nc;

		return czkMapping;
	}

	/**
	 * Six bills from 20 to 1000. These are the same face values as MXN, but the non-cash byte
	 * pairs are this builder's own.
	 */
	private static Media[] getARSMapping(DeviceType dt) {
		Media[] arsMap = new Media[MAPPINGS];

		if (dt == DeviceType.FUJITSU_F53 || dt == DeviceType.FUJITSU_F56) {
			arsMap[MAPPING_INDEX_F53_TYPE_A] = CurrencyCode.ARS.denom (MoneyType.BILL, 20);
			arsMap[MAPPING_INDEX_F53_TYPE_B] = CurrencyCode.ARS.denom (MoneyType.BILL, 50);
			arsMap[MAPPING_INDEX_F53_TYPE_C] = CurrencyCode.ARS.denom (MoneyType.BILL, 100);
			arsMap[MAPPING_INDEX_F53_TYPE_D] = CurrencyCode.ARS.denom (MoneyType.BILL, 200);
			arsMap[MAPPING_INDEX_F53_TYPE_E] = CurrencyCode.ARS.denom (MoneyType.BILL, 500);
			arsMap[MAPPING_INDEX_F53_TYPE_F] = CurrencyCode.ARS.denom (MoneyType.BILL, 1000);
			// F53/F56 and F510 share this pair, and the other layout gets a different third
			// argument.
			arsMap[MAPPING_INDEX_NONCASH] 	 = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x9b, (byte) 0x0d);
		}
		else if (dt == DeviceType.FUJITSU_F510) {
			arsMap[MAPPING_INDEX_F510_TYPE_A] = CurrencyCode.ARS.denom (MoneyType.BILL, 20);
			arsMap[MAPPING_INDEX_F510_TYPE_B] = CurrencyCode.ARS.denom (MoneyType.BILL, 50);
			arsMap[MAPPING_INDEX_F510_TYPE_C] = CurrencyCode.ARS.denom (MoneyType.BILL, 100);
			arsMap[MAPPING_INDEX_F510_TYPE_D] = CurrencyCode.ARS.denom (MoneyType.BILL, 200);
			arsMap[MAPPING_INDEX_F510_TYPE_E] = CurrencyCode.ARS.denom (MoneyType.BILL, 500);
			arsMap[MAPPING_INDEX_F510_TYPE_F] = CurrencyCode.ARS.denom (MoneyType.BILL, 1000);
			arsMap[MAPPING_INDEX_NONCASH] 	  = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x9b, (byte) 0x0d);
		}
		else {
			arsMap[1] = CurrencyCode.ARS.denom (MoneyType.BILL, 20);
			arsMap[2] = CurrencyCode.ARS.denom (MoneyType.BILL, 50);
			arsMap[3] = CurrencyCode.ARS.denom (MoneyType.BILL, 100);
			arsMap[4] = CurrencyCode.ARS.denom (MoneyType.BILL, 200);
			arsMap[5] = CurrencyCode.ARS.denom (MoneyType.BILL, 500);
			arsMap[6] = CurrencyCode.ARS.denom (MoneyType.BILL, 1000);
			arsMap[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x41, (byte) 0x0d);
		}
		return arsMap;
	}

	/**
	 * Six bills where type F is 1000 and comes straight after 200: 10, 20, 50, 100, 200, 1000.
	 */
	private static Media[] getCHFMapping(DeviceType dt) {
		Media[] chfMapping = new Media[MAPPINGS];

		if (dt == DeviceType.FUJITSU_F53 || dt == DeviceType.FUJITSU_F56) {
			chfMapping[MAPPING_INDEX_F53_TYPE_A] = CurrencyCode.CHF.denom(MoneyType.BILL, 10);
			chfMapping[MAPPING_INDEX_F53_TYPE_B] = CurrencyCode.CHF.denom(MoneyType.BILL, 20);
			chfMapping[MAPPING_INDEX_F53_TYPE_C] = CurrencyCode.CHF.denom(MoneyType.BILL, 50);
			chfMapping[MAPPING_INDEX_F53_TYPE_D] = CurrencyCode.CHF.denom(MoneyType.BILL, 100);
			chfMapping[MAPPING_INDEX_F53_TYPE_E] = CurrencyCode.CHF.denom(MoneyType.BILL, 200);
			chfMapping[MAPPING_INDEX_F53_TYPE_F] = CurrencyCode.CHF.denom(MoneyType.BILL, 1000);
			// Same non-cash pair for F53/F56 and F510. The other layout's third argument differs.
			chfMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x7b, (byte) 0x0d);
		}
		else if (dt == DeviceType.FUJITSU_F510) {
			chfMapping[MAPPING_INDEX_F510_TYPE_A] = CurrencyCode.CHF.denom(MoneyType.BILL, 10);
			chfMapping[MAPPING_INDEX_F510_TYPE_B] = CurrencyCode.CHF.denom(MoneyType.BILL, 20);
			chfMapping[MAPPING_INDEX_F510_TYPE_C] = CurrencyCode.CHF.denom(MoneyType.BILL, 50);
			chfMapping[MAPPING_INDEX_F510_TYPE_D] = CurrencyCode.CHF.denom(MoneyType.BILL, 100);
			chfMapping[MAPPING_INDEX_F510_TYPE_E] = CurrencyCode.CHF.denom(MoneyType.BILL, 200);
			chfMapping[MAPPING_INDEX_F510_TYPE_F] = CurrencyCode.CHF.denom(MoneyType.BILL, 1000);
			chfMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x7b, (byte) 0x0d);
		}
		else {
			chfMapping[1] = CurrencyCode.CHF.denom(MoneyType.BILL, 10);
			chfMapping[2] = CurrencyCode.CHF.denom(MoneyType.BILL, 20);
			chfMapping[3] = CurrencyCode.CHF.denom(MoneyType.BILL, 50);
			chfMapping[4] = CurrencyCode.CHF.denom(MoneyType.BILL, 100);
			chfMapping[5] = CurrencyCode.CHF.denom(MoneyType.BILL, 200);
			chfMapping[6] = CurrencyCode.CHF.denom(MoneyType.BILL, 1000);
			chfMapping[MAPPING_INDEX_NONCASH] = new NonCashMedia(NONCASHMEDIA, 0, (byte) 0x46, (byte) 0x0d);
		}
		return chfMapping;
	}
}
