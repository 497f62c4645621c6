/*
 * Checks AdStat's rules for views and clicks in memory, and a save and load of RecordManager
 * through a record store of the headless emulator.
 */
package ads;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import MitaNor.Emulator;

import org.junit.Test;

import rallevel.CommonData;

public class AdStatTest {
    private static AdStat.Stat stat(AdStat stats, int index) {
        return (AdStat.Stat) stats.vec.elementAt(index);
    }

    /**
     * A second Seen of 7 resets sent to 0 without adding a stat, and 8 is appended after it.
     */
    @Test
    public void aViewIsToBeReportedUntilSentAndEachNewViewAgain() {
        AdStat stats = new AdStat();
        stats.Seen(7);
        assertEquals(7, stat(stats, 0).ID);
        assertEquals(1, stat(stats, 0).seen);
        assertEquals(0, stat(stats, 0).sent);
        stat(stats, 0).sent = 1;
        stats.Seen(7);
        stats.Seen(8);
        assertEquals(2, stats.vec.size());
        assertEquals(0, stat(stats, 0).sent);
        assertEquals(8, stat(stats, 1).ID);
    }

    /**
     * Clicked on 7 creates a stat for 7 though it was never seen, and ClickedE of an id with no
     * stat is 0.
     */
    @Test
    public void clicksAreKeptForTheirAdAlone() {
        AdStat stats = new AdStat();
        stats.Seen(8);
        assertEquals(0, stats.ClickedE(7));
        stats.Clicked(7);
        assertEquals(1, stats.ClickedE(7));
        assertEquals(0, stats.ClickedE(8));
    }

    /**
     * runningWithoutStats deleted the store, so openRecordStore creates it empty and the first
     * load gives no stats.
     */
    @Test
    public void aLoadAfterASaveGivesTheSameStats() throws Exception {
        Emulator.start(240, 320);
        Emulator.runningWithoutStats();
        RecordStore store = RecordStore.openRecordStore("adstat", true);
        RecordManager records = new RecordManager();
        CommonData data = new CommonData();
        records.LoadAdStat(store, data);
        assertEquals(0, data.adstat.vec.size());
        data.adstat.Seen(7);
        // Saving twice makes the second save take the setRecord path over the existing record.
        records.SaveAdStat(store, data);
        data.adstat.Clicked(7);
        data.adstat.Seen(8);
        stat(data.adstat, 1).sent = 1;
        records.SaveAdStat(store, data);
        store.closeRecordStore();

        // Opening with create false needs the store the saves made. The stats are compared as
        // "ID,seen,sent,clicked" strings, expected 7,1,0,1 and 8,1,1,0.
        store = RecordStore.openRecordStore("adstat", false);
        CommonData loaded = new CommonData();
        records.LoadAdStat(store, loaded);
        store.closeRecordStore();
        assertEquals(2, loaded.adstat.vec.size());
        for (int i = 0; i < 2; i++) {
            AdStat.Stat saved = stat(data.adstat, i);
            AdStat.Stat got = stat(loaded.adstat, i);
            assertEquals(saved.ID + "," + saved.seen + "," + saved.sent + "," + saved.clicked,
                    got.ID + "," + got.seen + "," + got.sent + "," + got.clicked);
        }
    }
}
