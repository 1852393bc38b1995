package com.valvoria.envoy.api.enumtypes.fujitsurecycler;

/**
 * An enum to represent the currency codes in the GSR50 API. The currency
 * codes are used to easily identify what type of currency a unit is
 * when doing any operations related to the monetary value of the unit. Some of the
 * commands will return monetary values associated with a certain CurrencyCode because
 * there can be any number of currencies installed on an GSR50.
 */
public enum GSR50CurrencyCode {
    /**
     * Codes are wire values and must stay unique. There is no reverse lookup, so callers compare
     * against get().
     */
    DO_NOT_USE((byte) 0x00),

    EUR         ((byte) 0x01),
    USD         ((byte) 0x02),

    CNY         ((byte) 0x03),
    HKD         ((byte) 0x04),
    SGD         ((byte) 0x05),
    CHF         ((byte) 0x06),
    MYR         ((byte) 0x07),
    THB         ((byte) 0x08),
    TWD         ((byte) 0x09),
    IDR         ((byte) 0x0A),

    GBP         ((byte) 0x0B),
    JOD         ((byte) 0x0C),
    JPY         ((byte) 0x0D),
    EGP         ((byte) 0x0E),
    RUB         ((byte) 0x0F),
    TRL         ((byte) 0x10),
    PLN         ((byte) 0x11),
    SAR         ((byte) 0x12),
    ZAR         ((byte) 0x13),
    MXN         ((byte) 0x14),
    AUD         ((byte) 0x15),
    NZD         ((byte) 0x16),
    CZK         ((byte) 0x17),
    CAD         ((byte) 0x18),
    QAR         ((byte) 0x19),
    KWD         ((byte) 0x1A),
    OMR         ((byte) 0x1B),

    PHP         ((byte) 0x1C),
    IRR         ((byte) 0x1D),
    AED         ((byte) 0x1E),

    /**
     * These two names are not currencies but take codes from the same byte range.
     */
    BV_CHECK_NOTE   ((byte) 0x1F),
    CHEQUE          ((byte) 0x20),

    /**
     * Codes 0x21 to 0x23 and 0x3F are not assigned.
     */
    NOK         ((byte) 0x24),
    CLP         ((byte) 0x25),
    EEK         ((byte) 0x26),
    INR         ((byte) 0x27),
    MOP         ((byte) 0x28),
    MAD         ((byte) 0x29),
    TND         ((byte) 0x2A),
    BND         ((byte) 0x2B),
    PEN         ((byte) 0x2C),
    VEB         ((byte) 0x2D),
    COP         ((byte) 0x2E),
    KRW         ((byte) 0x2F),
    RON         ((byte) 0x30),
    BHD         ((byte) 0x31),
    DKK         ((byte) 0x32),
    SEK         ((byte) 0x33),
    PKR         ((byte) 0x34),
    HRK         ((byte) 0x35),
    HUF         ((byte) 0x36),
    VND         ((byte) 0x37),
    BRL         ((byte) 0x38),
    NGN         ((byte) 0x39),
    UAH         ((byte) 0x3A),
    KES         ((byte) 0x3B),
    LKR         ((byte) 0x3C),
    ISK         ((byte) 0x3D),
    GHS         ((byte) 0x3E),

    // free codes   40..43 (4 codes)

    LTL         ((byte) 0x44),
    ZMK         ((byte) 0x45),
    BGN         ((byte) 0x46),
    ARS         ((byte) 0x47),
    LVL         ((byte) 0x48),

    // free codes   49..4B (3 codes)

    ETB         ((byte) 0x4C),

    // free codes   4D..5D (17 codes)
    CRC         ((byte) 0x5E),

    // free codes   5F..60 (2 codes)

    LAK         ((byte) 0x61),

    // free codes   62..9B (58 codes)

    LBP         ((byte) 0x9C),

    // free codes   9D..9E (2 codes)

    GGP             ((byte) 0xA3),

    // free codes   A4..A9 (6 codes)

    ILS         ((byte) 0xAA),

    // free codes   AB..AC (2 codes)

    FOK             ((byte) 0xAD),
    IMP             ((byte) 0xAE),
    JEP             ((byte) 0xAF),


    /**
     * With the semicolon on its own line, constants can be appended without editing the previous
     * line.
     */
    ;

    private final byte constant;

    /**
     * Constructor for the enum.
     *
     * @param constant A byte value representing the enum value.
     */
    GSR50CurrencyCode(byte constant) {
        this.constant = constant;
    }

    /**
     *
     * @return The byte value that this enum value represents in the API.
     */
    public byte get() {
        // Codes from 0x80 up come back as negative bytes. For example, 0xAA (ILS) is -86, so mask
        // with 0xFF to get the unsigned code.
        return this.constant;
    }
}
