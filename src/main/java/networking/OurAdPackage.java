package networking;

import javax.microedition.lcdui.Image;

/**
 * One ad of the ad server, as GetABanner parses its reply.
 */
public class OurAdPackage {
    public int AdID;
    public String AdImageURL;
    public String AdContentURL;
    public int Skipdefault;
    public Image banner;
}
