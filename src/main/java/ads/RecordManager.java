/*
 * Moves the ad stats of CommonData to and from a record store as a flat run of ints. LoadAdStat
 * reads the first record into a fresh AdStat and puts it in commondata.adstat, replacing any
 * earlier object rather than merging into it. SaveAdStat writes the current stats back over that
 * record. The caller opens and closes the store for both methods.
 */
package ads;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import rallevel.CommonData;

/**
 * Keeps commondata.adstat in the first record of the "adstat" store: the number of stats, then
 * each one's ID, seen, sent and clicked.
 */
public class RecordManager {
    /**
     * On a store with no records the load gives an empty AdStat, so a load that returns normally
     * always leaves commondata.adstat non-null.
     */
    public void LoadAdStat(RecordStore rs,CommonData commondata) throws RecordStoreException {
        AdStat adstat=new AdStat();
        if (rs.getNumRecords()>0){
            try {
                DataInputStream in=new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                int n=in.readInt();
                for (int i=0;i<n;i++){
                    AdStat.Stat stat=new AdStat.Stat();
                    stat.ID=in.readInt();
                    stat.seen=in.readInt();
                    stat.sent=in.readInt();
                    stat.clicked=in.readInt();
                    adstat.vec.addElement(stat);
                }
            } catch (IOException ex){
                // Stream errors, such as a record shorter than its count promises, reach callers
                // as RecordStoreException, the one checked exception the method declares;
                // commondata keeps its old stats then.
                throw new RecordStoreException(ex.toString());
            }
        }
        commondata.adstat=adstat;
    }

    public void SaveAdStat(RecordStore rs,CommonData commondata) throws RecordStoreException {
        ByteArrayOutputStream bytes=new ByteArrayOutputStream();
        DataOutputStream out=new DataOutputStream(bytes);
        try {
            // The layout is the count followed by four ints per stat, so two stats take 4 + 2*16 =
            // 36 bytes.
            out.writeInt(commondata.adstat.vec.size());
            for (int i=0;i<commondata.adstat.vec.size();i++){
                AdStat.Stat stat=(AdStat.Stat)commondata.adstat.vec.elementAt(i);
                out.writeInt(stat.ID);
                out.writeInt(stat.seen);
                out.writeInt(stat.sent);
                out.writeInt(stat.clicked);
            }
        } catch (IOException ex){
            throw new RecordStoreException(ex.toString());
        }
        byte[] data=bytes.toByteArray();
        // The first save into an empty store adds the record; later saves overwrite record 1, the
        // one LoadAdStat reads.
        if (rs.getNumRecords()==0){
            rs.addRecord(data,0,data.length);
        } else {
            rs.setRecord(1,data,0,data.length);
        }
    }
}
