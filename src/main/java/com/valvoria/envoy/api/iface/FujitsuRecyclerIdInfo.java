/*
 * Builds one string per module slot from the identifier block of a recycler response. The
 * constructor rejects an array shorter than the block's start plus its length, then copies the
 * block into a 792-byte buffer sized for 22 entries of 36 bytes. It reads entries 0 to 20 with
 * getId, which returns the first 16 bytes of an entry as ASCII text, or null for an empty entry.
 * Entries 19 and 20 are shared: bytes 170 and 171 of the full response decide whether they become
 * the third loading cassette and frame IDs, the third cash box and frame IDs, or neither. All
 * fields are final and set only in the constructor.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.enumtypes.FujitsuRecyclerAddresses;

import java.nio.charset.Charset;

/**
 * This class is used for extracting the module identifying numbers from a response byte array.
 */
public class FujitsuRecyclerIdInfo extends FujitsuRecyclerInformation
{
    /**
     * 22 entries of 36 bytes give the 792-byte buffer that the block is copied into. Entry n
     * starts at byte n * 36 of that buffer.
     */
    private static final int ID_NUMBER_LIST_SIZE = 22;
    private static final int ID_NUMBER_ENTRY_SIZE = 36;
    private static final int MODULE_ID_LENGTH = 16;

    /**
     * Each ID is either the raw 16-character text of its entry or null. The four third-slot fields
     * are also null when bytes 170 and 171 do not select them.
     */
    private final String topModuleId;
    private final String recyclingStackerOneId;
    private final String recyclingStackerTwoId;
    private final String recyclingStackerThreeId;
    private final String loadingCassetteOneId;
    private final String loadingCassetteTwoId;
    private final String cashBoxOneId;
    private final String cashBoxTwoId;
    private final String exceptionBoxOneId;
    private final String exceptionBoxTwoId;
    private final String recyclingFrameOneId;
    private final String recyclingFrameTwoId;
    private final String recyclingFrameThreeId;
    private final String loadingFrameOneId;
    private final String loadingFrameTwoId;
    private final String cashBoxFrameOneId;
    private final String cashBoxFrameTwoId;
    private final String exceptionBoxFrameOneId;
    private final String exceptionBoxFrameTwoId;
    private final String loadingCassetteThreeId;
    private final String cashBoxThreeId;
    private final String loadingFrameThreeId;
    private final String cashBoxFrameThreeId;

    public FujitsuRecyclerIdInfo(byte[] ba)
    {
        super(ba);

        // Both values are positions and sizes in the full response array, taken from
        // FujitsuRecyclerAddresses.
        int idNumStart = FujitsuRecyclerAddresses.IDNUMSTART.getValue();
        int idNumLength = FujitsuRecyclerAddresses.IDNUMLENGTH.getValue();

        // This check comes before the copy, so a short response raises APICommandException with
        // BADPARAMETER instead of an index error from System.arraycopy.
        if (ba.length < idNumStart + idNumLength)
        {
            throw new APICommandException(EnvoyError.BADPARAMETER, "The length of the byte array is insufficient.");
        }

        // The buffer is 792 bytes whatever idNumLength is. If idNumLength is smaller, the tail
        // stays zero and getId returns null for those entries. If it is larger, System.arraycopy
        // throws IndexOutOfBoundsException.
        byte[] identifiersBlock = new byte[ID_NUMBER_LIST_SIZE * ID_NUMBER_ENTRY_SIZE];

        System.arraycopy(ba, idNumStart, identifiersBlock, 0, idNumLength);

        // Entry indexes map to fixed module slots. For example, entry 1 starts at byte 36 of the
        // block and entry 18 at byte 648.
        topModuleId = getId(identifiersBlock, 0);
        recyclingStackerOneId = getId(identifiersBlock, 1);
        recyclingStackerTwoId = getId(identifiersBlock, 2);
        recyclingStackerThreeId = getId(identifiersBlock, 3);
        loadingCassetteOneId = getId(identifiersBlock, 4);
        loadingCassetteTwoId = getId(identifiersBlock, 5);
        cashBoxOneId = getId(identifiersBlock, 6);
        cashBoxTwoId = getId(identifiersBlock, 7);
        exceptionBoxOneId = getId(identifiersBlock, 8);
        exceptionBoxTwoId = getId(identifiersBlock, 9);
        recyclingFrameOneId = getId(identifiersBlock, 10);
        recyclingFrameTwoId = getId(identifiersBlock, 11);
        recyclingFrameThreeId = getId(identifiersBlock, 12);
        loadingFrameOneId = getId(identifiersBlock, 13);
        loadingFrameTwoId = getId(identifiersBlock, 14);
        cashBoxFrameOneId = getId(identifiersBlock, 15);
        cashBoxFrameTwoId = getId(identifiersBlock, 16);
        exceptionBoxFrameOneId = getId(identifiersBlock, 17);
        exceptionBoxFrameTwoId = getId(identifiersBlock, 18);

        // Entries 19 and 20, which start at block bytes 684 and 720, are read once here and then
        // assigned to whichever third-slot pair the response selects.
        String tempLoadingCassetteThreeId = getId(identifiersBlock, 19);
        String tempLoadingFrameThreeId = getId(identifiersBlock, 20);

        // If the byte at 170 is set to three, populate the loading cassette three
        // and loading frame three IDs.
        if (ba[170] == 0x03)
        {
            // When both byte 170 and byte 171 equal 3, this branch wins, so the pair goes to the
            // loading cassette and frame fields and the cash box fields stay null.
            loadingCassetteThreeId = tempLoadingCassetteThreeId;
            loadingFrameThreeId = tempLoadingFrameThreeId;
            // Every branch assigns all four final fields, because Java requires each final field
            // to be definitely assigned on every path through the constructor.
            cashBoxThreeId = null;
            cashBoxFrameThreeId = null;
        }

        // Otherwise, if the byte at 171 is set to three, populate the cash box three
        // and cash box frame three IDs.
        else if (ba[171] == 0x03)
        {
            loadingCassetteThreeId = null;
            loadingFrameThreeId = null;
            // The same two entries are reported here as the third cash box ID and the third cash
            // box frame ID.
            cashBoxThreeId = tempLoadingCassetteThreeId;
            cashBoxFrameThreeId = tempLoadingFrameThreeId;
        }

        // Otherwise both the loading cassette three and cash box three IDs are not populated.
        else
        {
            // Any other values, including zero, leave all four third-slot IDs null, even when
            // entries 19 and 20 hold text.
            loadingCassetteThreeId = null;
            loadingFrameThreeId = null;
            cashBoxThreeId = null;
            cashBoxFrameThreeId = null;
        }
    }

    public String getTopModuleId()
    {
        return topModuleId;
    }

    public String getRecyclingStackerOneId()
    {
        return recyclingStackerOneId;
    }

    public String getRecyclingStackerTwoId()
    {
        return recyclingStackerTwoId;
    }

    public String getRecyclingStackerThreeId()
    {
        return recyclingStackerThreeId;
    }

    public String getLoadingCassetteOneId()
    {
        return loadingCassetteOneId;
    }

    public String getLoadingCassetteTwoId()
    {
        return loadingCassetteTwoId;
    }

    public String getCashBoxOneId()
    {
        return cashBoxOneId;
    }

    public String getCashBoxTwoId()
    {
        return cashBoxTwoId;
    }

    public String getExceptionBoxOneId()
    {
        return exceptionBoxOneId;
    }

    public String getExceptionBoxTwoId()
    {
        return exceptionBoxTwoId;
    }

    public String getRecyclingFrameOneId()
    {
        return recyclingFrameOneId;
    }

    public String getRecyclingFrameTwoId()
    {
        return recyclingFrameTwoId;
    }

    public String getRecyclingFrameThreeId()
    {
        return recyclingFrameThreeId;
    }

    public String getLoadingFrameOneId()
    {
        return loadingFrameOneId;
    }

    public String getLoadingFrameTwoId()
    {
        return loadingFrameTwoId;
    }

    public String getCashBoxFrameOneId()
    {
        return cashBoxFrameOneId;
    }

    public String getCashBoxFrameTwoId()
    {
        return cashBoxFrameTwoId;
    }

    public String getExceptionBoxFrameOneId()
    {
        return exceptionBoxFrameOneId;
    }

    public String getExceptionBoxFrameTwoId()
    {
        return exceptionBoxFrameTwoId;
    }

    /**
     * Non-null only when byte 170 of the response equals 3 and entry 19 is not empty.
     */
    public String getLoadingCassetteThreeId()
    {
        return loadingCassetteThreeId;
    }

    /**
     * Non-null only when byte 170 is not 3, byte 171 is 3, and entry 19 is not empty.
     */
    public String getCashBoxThreeId()
    {
        return cashBoxThreeId;
    }

    public String getLoadingFrameThreeId()
    {
        return loadingFrameThreeId;
    }

    public String getCashBoxFrameThreeId()
    {
        return cashBoxFrameThreeId;
    }

    /**
     * Returns the text of entry moduleIndex, or null. For example, index 20 checks block byte 720
     * and decodes bytes 720 to 735.
     */
    private static String getId(byte[] source, int moduleIndex)
    {
        String id = null;

        // Each ID entry in the block is 36 bytes; only the first 16 bytes of each entry hold the ID.
        int startIndex = moduleIndex * ID_NUMBER_ENTRY_SIZE;

        // An entry starting with a zero byte or a space holds no ID.
        byte startOfData = source[startIndex];

        if (startOfData != 0x00 && startOfData != 0x20)
        {
            // The 16 bytes are decoded as they are, so any padding inside them stays in the
            // returned string. Bytes above 0x7F decode to the ASCII charset's replacement
            // character.
            id = new String(source, startIndex, MODULE_ID_LENGTH, Charset.forName("ASCII"));
        }

        return id;
    }
}
