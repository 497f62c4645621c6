package rallevel;

import ads.AdStat;

/**
 * What the ad screens share through MyMIDlet: the ad stats of the "adstat" record store.
 */
public class CommonData {
    public AdStat adstat;
}
