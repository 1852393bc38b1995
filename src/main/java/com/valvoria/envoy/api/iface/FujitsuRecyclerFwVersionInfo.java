/*
 * Decodes the firmware version block of a recycler response into string fields. The constructor
 * first checks that the array holds at least 248 bytes, which is offset 88 plus 160. It then calls
 * one private setter per field with an absolute position. Each setter reads words or bytes through
 * the inherited getWord and getByte, turns each value into hex text with Integer.toHexString, and
 * passes that text to convertHexToAscii. Four 20-byte groups (boot, main, sub, bru) each hold a
 * date, a version, a model type and a firmware type, and four further 20-byte groups from offset
 * 168 each hold a date, a version and a level.
 */
package com.valvoria.envoy.api.iface;

public class FujitsuRecyclerFwVersionInfo extends FujitsuRecyclerInformation
{
    /**
     * Offset in the response where the firmware block begins. Every position used in the
     * constructor is this value plus a fixed offset, and the length check covers the 160 bytes
     * from here, up to offset 247.
     */
    private static final int FIRMWARE_VERSION_START = 88;

    /**
     * All of these fields stay null when the array fails the length check, because the constructor
     * then runs no setter. The getters return null in that case.
     */
    private String bootDate;
    private String bootVersion;
    private String bootModelType;
    private String bootFwType;
    private String mainDate;
    private String mainVersion;
    private String mainModelType;
    private String mainFwType;
    private String subDate;
    private String subVersion;
    private String subModelType;
    private String subFwType;
    private String bruDate;
    private String bruVersion;
    private String bruModelType;
    private String bruFwType;
    private String bvFwDate;
    private String bvFwVersion;
    private String bvFwLevel;
    private String bvSubDate;
    private String bvSubVersion;
    private String bvSubLevel;
    private String bvX1Date;
    private String bvX1Version;
    private String bvX1Level;
    private String bvX2Date;
    private String bvX2Version;
    private String bvX2Level;

    /**
     * A short array does not throw here; the object is still built, but with every firmware field
     * left null.
     */
    public FujitsuRecyclerFwVersionInfo(byte[] ba)
    {
        super(ba);

        // If the start address for the firmware information is past the end of the buffer or beyond the entire
        // length of the information, don't process.
        if (validateByteArray(ba))
        {
            // Each of the four 20-byte groups has the same layout: three date words at +0, +2 and
            // +4, two version words at +6 and +8, a model type byte at +12 and a firmware type
            // byte at +19. For boot, the setters receive positions 88, 94, 100 and 107.
            setBootDate(FIRMWARE_VERSION_START);
            setBootVersion(FIRMWARE_VERSION_START + 6);
            setBootModelType(FIRMWARE_VERSION_START + 12);
            setBootFwType(FIRMWARE_VERSION_START + 19);

            // The main group starts 20 bytes later, so the setters receive positions 108, 114, 120
            // and 127.
            setMainDate(FIRMWARE_VERSION_START + 20);
            setMainVersion(FIRMWARE_VERSION_START + 26);
            setMainModelType(FIRMWARE_VERSION_START + 32);
            setMainFwType(FIRMWARE_VERSION_START + 39);

            // The sub group: date at 128, version at 134, model type at 140, firmware type at 147.
            setSubDate(FIRMWARE_VERSION_START + 40);
            setSubVersion(FIRMWARE_VERSION_START + 46);
            setSubModelType(FIRMWARE_VERSION_START + 52);
            setSubFwType(FIRMWARE_VERSION_START + 59);

            // The bru group: date at 148, version at 154, model type at 160, firmware type at 167.
            setBruDate(FIRMWARE_VERSION_START + 60);
            setBruVersion(FIRMWARE_VERSION_START + 66);
            setBruModelType(FIRMWARE_VERSION_START + 72);
            setBruFwType(FIRMWARE_VERSION_START + 79);

            // These groups use a different layout, also 20 bytes apart: three date words at +0, +2
            // and +4, two version words at +6 and +8, and a single level word at +10. For bvFw,
            // the setters receive positions 168, 174 and 178.
            setBvFwDate(FIRMWARE_VERSION_START + 80);
            setBvFwVersion(FIRMWARE_VERSION_START + 86);
            setBvFwLevel(FIRMWARE_VERSION_START + 90);

            // Positions 188, 194 and 198.
            setBvSubDate(FIRMWARE_VERSION_START + 100);
            setBvSubVersion(FIRMWARE_VERSION_START + 106);
            setBvSubLevel(FIRMWARE_VERSION_START + 110);

            // Positions 208, 214 and 218.
            setBvX1Date(FIRMWARE_VERSION_START + 120);
            setBvX1Version(FIRMWARE_VERSION_START + 126);
            setBvX1Level(FIRMWARE_VERSION_START + 130);

            // Positions 228, 234 and 238. The level word at 238 is the highest position read,
            // inside the 248 bytes the length check demands.
            setBvX2Date(FIRMWARE_VERSION_START + 140);
            setBvX2Version(FIRMWARE_VERSION_START + 146);
            setBvX2Level(FIRMWARE_VERSION_START + 150);
        }
    }

    /**
     * Validate the byte array contains enough data with respect to the size so that all members can be
     * initialized without causing an IndexOutOfBoundsException.
     *
     * @param ba The byte array to validate.
     * @return True if it passes validation, false otherwise.
     */
    private boolean validateByteArray(byte[] ba)
    {
        // The start address of the firmware version information should be LESS THAN the length of the byte
        // array, and the length of the byte array should be the specified length of the information or greater.
        return ba.length > FIRMWARE_VERSION_START &&
                ba.length >= (FIRMWARE_VERSION_START + (10 * 16));
    }

    /**
     * Holds the year, month and day text joined together, or null when the length check failed.
     */
    public String getBootDate()
    {
        return bootDate;
    }

    private void setBootDate(int bootDatePosition)
    {
        // Integer.toHexString prints the int from getWord in lowercase hex without leading zeros.
        // For example, 0x3230 becomes "3230", and any value below 0x10 reaches convertHexToAscii
        // as a single digit.
        String year = convertHexToAscii(Integer.toHexString(getWord(bootDatePosition)));
        String month = convertHexToAscii(Integer.toHexString(getWord(bootDatePosition + 2)));
        String day = convertHexToAscii(Integer.toHexString(getWord(bootDatePosition + 4)));

        // The three converted parts are concatenated with no separator, in year, month, day order.
        bootDate = String.join("", year, month, day);
    }

    public String getBootVersion()
    {
        return bootVersion;
    }

    private void setBootVersion(int bootVersionPosition)
    {
        // The version text is the converted word at the given position followed by the converted
        // word two positions later, with no separator between them.
        bootVersion = convertHexToAscii(Integer.toHexString(getWord(bootVersionPosition)))
                + convertHexToAscii(Integer.toHexString(getWord(bootVersionPosition + 2)));
    }

    public String getBootModelType()
    {
        return bootModelType;
    }

    private void setBootModelType(int bootModelTypePosition)
    {
        // The model type comes from a single byte rather than a word, but it is converted the same
        // way.
        bootModelType = convertHexToAscii(Integer.toHexString(getByte(bootModelTypePosition)));
    }

    public String getBootFwType()
    {
        return bootFwType;
    }

    private void setBootFwType(int bootFwTypePosition)
    {
        // The firmware type sits at +19, the last byte of its 20-byte group, so this read ends at
        // position 107 for boot.
        bootFwType = convertHexToAscii(Integer.toHexString(getByte(bootFwTypePosition)));
    }

    public String getMainDate()
    {
        return mainDate;
    }

    /**
     * When called from the constructor, this reads the words at 108, 110 and 112.
     */
    private void setMainDate(int mainDatePosition)
    {
        String year = convertHexToAscii(Integer.toHexString(getWord(mainDatePosition)));
        String month = convertHexToAscii(Integer.toHexString(getWord(mainDatePosition + 2)));
        String day = convertHexToAscii(Integer.toHexString(getWord(mainDatePosition + 4)));

        mainDate = String.join("", year, month, day);
    }

    public String getMainVersion()
    {
        return mainVersion;
    }

    private void setMainVersion(int mainVersionPosition)
    {
        // Called with 114, so it joins the converted words at 114 and 116.
        mainVersion = convertHexToAscii(Integer.toHexString(getWord(mainVersionPosition)))
                + convertHexToAscii(Integer.toHexString(getWord(mainVersionPosition + 2)));
    }

    public String getMainModelType()
    {
        return mainModelType;
    }

    private void setMainModelType(int mainModelTypePosition)
    {
        // Reads the single byte at 120.
        mainModelType = convertHexToAscii(Integer.toHexString(getByte(mainModelTypePosition)));
    }

    public String getMainFwType()
    {
        return mainFwType;
    }

    private void setMainFwType(int mainFwTypePosition)
    {
        // Reads the single byte at 127.
        mainFwType = convertHexToAscii(Integer.toHexString(getByte(mainFwTypePosition)));
    }

    public String getSubDate()
    {
        return subDate;
    }

    private void setSubDate(int subDatePosition)
    {
        // Called with 128, so it reads the date words at 128, 130 and 132.
        String year = convertHexToAscii(Integer.toHexString(getWord(subDatePosition)));
        String month = convertHexToAscii(Integer.toHexString(getWord(subDatePosition + 2)));
        String day = convertHexToAscii(Integer.toHexString(getWord(subDatePosition + 4)));

        subDate = String.join("", year, month, day);
    }

    public String getSubVersion()
    {
        return subVersion;
    }

    private void setSubVersion(int subVersionPosition)
    {
        // Joins the converted words at 134 and 136.
        subVersion = convertHexToAscii(Integer.toHexString(getWord(subVersionPosition)))
                + convertHexToAscii(Integer.toHexString(getWord(subVersionPosition + 2)));
    }

    public String getSubModelType()
    {
        return subModelType;
    }

    private void setSubModelType(int subModelTypePosition)
    {
        // Reads the byte at 140; the firmware type follows at 147.
        subModelType = convertHexToAscii(Integer.toHexString(getByte(subModelTypePosition)));
    }

    public String getSubFwType()
    {
        return subFwType;
    }

    private void setSubFwType(int subFwTypePosition)
    {
        subFwType = convertHexToAscii(Integer.toHexString(getByte(subFwTypePosition)));
    }

    public String getBruDate()
    {
        return bruDate;
    }

    private void setBruDate(int bruDatePosition)
    {
        // Called with 148, so it reads the date words at 148, 150 and 152.
        String year = convertHexToAscii(Integer.toHexString(getWord(bruDatePosition)));
        String month = convertHexToAscii(Integer.toHexString(getWord(bruDatePosition + 2)));
        String day = convertHexToAscii(Integer.toHexString(getWord(bruDatePosition + 4)));

        bruDate = String.join("", year, month, day);
    }

    public String getBruVersion()
    {
        return bruVersion;
    }

    private void setBruVersion(int bruVersionPosition)
    {
        // Joins the converted words at 154 and 156.
        bruVersion = convertHexToAscii(Integer.toHexString(getWord(bruVersionPosition)))
                + convertHexToAscii(Integer.toHexString(getWord(bruVersionPosition + 2)));
    }

    public String getBruModelType()
    {
        return bruModelType;
    }

    private void setBruModelType(int bruModelTypePosition)
    {
        // Reads the byte at 160; the firmware type at 167 is the last byte of the bru group.
        bruModelType = convertHexToAscii(Integer.toHexString(getByte(bruModelTypePosition)));
    }

    public String getBruFwType()
    {
        return bruFwType;
    }

    private void setBruFwType(int bruFwTypePosition)
    {
        bruFwType = convertHexToAscii(Integer.toHexString(getByte(bruFwTypePosition)));
    }

    public String getBvFwDate()
    {
        return bvFwDate;
    }

    private void setBvFwDate(int bvFwDatePosition)
    {
        // Called with 168, the first position of the first level-style group.
        String year = convertHexToAscii(Integer.toHexString(getWord(bvFwDatePosition)));
        String month = convertHexToAscii(Integer.toHexString(getWord(bvFwDatePosition + 2)));
        String day = convertHexToAscii(Integer.toHexString(getWord(bvFwDatePosition + 4)));

        bvFwDate = String.join("", year, month, day);
    }

    public String getBvFwVersion()
    {
        return bvFwVersion;
    }

    private void setBvFwVersion(int bvFwVersionPosition)
    {
        // Joins the converted words at 174 and 176.
        bvFwVersion = convertHexToAscii(Integer.toHexString(getWord(bvFwVersionPosition)))
                + convertHexToAscii(Integer.toHexString(getWord(bvFwVersionPosition + 2)));
    }

    public String getBvFwLevel()
    {
        return bvFwLevel;
    }

    private void setBvFwLevel(int bvFwLevelPosition)
    {
        // A level is a single word, unlike a version, which is two words; here the constructor
        // passes 178.
        bvFwLevel = convertHexToAscii(Integer.toHexString(getWord(bvFwLevelPosition)));
    }

    public String getBvSubDate()
    {
        return bvSubDate;
    }

    private void setBvSubDate(int bvSubDatePosition)
    {
        // Called with 188, so it reads the date words at 188, 190 and 192.
        String year = convertHexToAscii(Integer.toHexString(getWord(bvSubDatePosition)));
        String month = convertHexToAscii(Integer.toHexString(getWord(bvSubDatePosition + 2)));
        String day = convertHexToAscii(Integer.toHexString(getWord(bvSubDatePosition + 4)));

        bvSubDate = String.join("", year, month, day);
    }

    public String getBvSubVersion()
    {
        return bvSubVersion;
    }

    private void setBvSubVersion(int bvSubVersionPosition)
    {
        // Joins the converted words at 194 and 196.
        bvSubVersion = convertHexToAscii(Integer.toHexString(getWord(bvSubVersionPosition)))
                + convertHexToAscii(Integer.toHexString(getWord(bvSubVersionPosition + 2)));
    }

    public String getBvSubLevel()
    {
        return bvSubLevel;
    }

    private void setBvSubLevel(int bvSubLevelPosition)
    {
        // Reads the single word at 198.
        bvSubLevel = convertHexToAscii(Integer.toHexString(getWord(bvSubLevelPosition)));
    }

    public String getBvX1Date()
    {
        return bvX1Date;
    }

    private void setBvX1Date(int bvX1DatePosition)
    {
        // Called with 208, so it reads the date words at 208, 210 and 212.
        String year = convertHexToAscii(Integer.toHexString(getWord(bvX1DatePosition)));
        String month = convertHexToAscii(Integer.toHexString(getWord(bvX1DatePosition + 2)));
        String day = convertHexToAscii(Integer.toHexString(getWord(bvX1DatePosition + 4)));

        bvX1Date = String.join("", year, month, day);
    }

    public String getBvX1Version()
    {
        return bvX1Version;
    }

    private void setBvX1Version(int bvX1VersionPostion)
    {
        // Joins the converted words at 214 and 216.
        bvX1Version = convertHexToAscii(Integer.toHexString(getWord(bvX1VersionPostion)))
                + convertHexToAscii(Integer.toHexString(getWord(bvX1VersionPostion + 2)));
    }

    public String getBvX1Level()
    {
        return bvX1Level;
    }

    private void setBvX1Level(int bvX1LevelPosition)
    {
        // Reads the single word at 218.
        bvX1Level = convertHexToAscii(Integer.toHexString(getWord(bvX1LevelPosition)));
    }

    public String getBvX2Date()
    {
        return bvX2Date;
    }

    private void setBvX2Date(int bvX2DatePosition)
    {
        // Called with 228, so it reads the date words at 228, 230 and 232.
        String year = convertHexToAscii(Integer.toHexString(getWord(bvX2DatePosition)));
        String month = convertHexToAscii(Integer.toHexString(getWord(bvX2DatePosition + 2)));
        String day = convertHexToAscii(Integer.toHexString(getWord(bvX2DatePosition + 4)));

        bvX2Date = String.join("", year, month, day);
    }

    public String getBvX2Version()
    {
        return bvX2Version;
    }

    private void setBvX2Version(int bvX2VersionPostion)
    {
        // Joins the converted words at 234 and 236.
        bvX2Version = convertHexToAscii(Integer.toHexString(getWord(bvX2VersionPostion)))
                + convertHexToAscii(Integer.toHexString(getWord(bvX2VersionPostion + 2)));
    }

    public String getBvX2Level()
    {
        return bvX2Level;
    }

    private void setBvX2Level(int bvX2LevelPosition)
    {
        // Reads the word at 238, the last read in the firmware block.
        bvX2Level = convertHexToAscii(Integer.toHexString(getWord(bvX2LevelPosition)));
    }

}
