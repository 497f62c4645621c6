package rallevel;

import networking.OurAdPackage;

/**
 * One ad as GetABanner hands it on: its package, what became of it (state) and the chance p that
 * the own ad is shown. our is false for the Inneractive banner.
 */
public class Banner {
    public OurAdPackage adpg;
    public String state;
    public double p;
    public boolean our=true;

    public Banner(OurAdPackage adpg) {
        this.adpg=adpg;
    }
}
