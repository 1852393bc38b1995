/*
 * Turns an image name into a BufferedImage. It looks first for a classpath resource at the root,
 * then for a file relative to the working directory. Names of the images used elsewhere in the
 * program are kept here as constants and passed to load.
 */
package com.valvoria.envoyhome;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
Loads images used by the program.
Returns null for an image that cannot be read.
 */
public class ResourceLoader
{
    public static final String ARCA_LOGO_IMG = "arcalogo.png";
    public static final String NEW_DEVICE_IMG = "plus.png";

    @Deprecated
    static final String IMAGE_SID_OEM = "sidoem.png";

    static final String SCN_IMG = "scn_med.png";
    static final String F53_IMG = "f53_med.png";
    static final String F56_IMG = "f56.png";

    static final String F400_IMG = "f400.png";

    static final String F510_IMG = "f510_med.png";

    static final String GSR50_IMG = "gsr50.png";

    @Deprecated
    static final String CS1ONE_IMG = "cs1one_med.png";
    @Deprecated
    static final String CSEXTRA_IMG = "csextra_med.png";

    //Short and Tall images for CM unit devices
    static final String CM18_IMG = "cm18_short.png";
    static final String CM18T_IMG = "cm18_med.png";

    static final String CM18B_IMG = "CM18B.png";

    //CM Solos Short and Tall
    static final String CM18SOLO_S_IMG = "CM18SoloShort.png";
    static final String CM18SOLO_T_IMG = "CM18SoloTall.png";



    static final String ARCALOGO_16_IMG = "arcalogo_16.png";
    static final String ARCALOGO_32_IMG = "arcalogo_32.png";
    static final String ARCALOGO_48_IMG = "arcalogo_48.png";
    static final String ARCALOGO_256_IMG = "arcalogo_256.png";

    static final String IMAGE_SCDU = "scdu.png";

    static final String IMAGE_PATH_ARCA_OM61 = "om61.png";

    static final String HCM2_IMG = "hcm2.png";

    static final String UNKNOWN_DEVICE_IMG = "unknown.png";

    private static final String EXCEPTION_MESSAGE = "Exception occurred";
    private static Logger logger = LogManager.getLogger();

    /**
     * ImageIO.read returns null when no registered reader handles the data, so null can come back
     * without any exception being logged.
     */
    public static BufferedImage load(String path)
    {
        BufferedImage bufImg = null;
        try
        {
            // The leading slash resolves path from the classpath root instead of this class's
            // package.
            URL url = ResourceLoader.class.getResource("/" + path);
            if (url == null)
            {
                // Falls back to a file URL when no resource exists; an absent file then makes
                // ImageIO.read throw IOException.
                url = new File(path).toURI().toURL();
            }
            bufImg = ImageIO.read(url);

        }
        catch (IOException e)
        {
            // A second attempt reads path as a plain file. If that also fails, the error is logged
            // at debug level and null is returned.
            try
            {
                bufImg = ImageIO.read(new File(path));
            }
            catch (IOException ex)
            {
                logger.debug(EXCEPTION_MESSAGE, ex);
            }
        }
        return bufImg;
    }
}
