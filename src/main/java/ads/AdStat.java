package ads;

import java.util.Vector;

/**
 * Views and clicks of the own ads, one Stat an ad. A view is seen until a request has reported
 * it (sent); a click is kept for good.
 */
public class AdStat {
    public static class Stat {
        public int ID;
        public int seen;
        public int sent;
        public int clicked;
    }

    public Vector vec=new Vector();

    private Stat Find(int id){
        for (int i=0;i<vec.size();i++){
            if (((Stat)vec.elementAt(i)).ID==id) return (Stat)vec.elementAt(i);
        }
        return null;
    }

    private Stat Get(int id){
        Stat stat=Find(id);
        if (stat==null){
            stat=new Stat();
            stat.ID=id;
            vec.addElement(stat);
        }
        return stat;
    }

    public void Seen(int id){
        Stat stat=Get(id);
        stat.seen=1;
        stat.sent=0;
    }

    public void Clicked(int id){
        Get(id).clicked=1;
    }

    /**
     * 1 when the ad was clicked before, else 0.
     */
    public int ClickedE(int id){
        Stat stat=Find(id);
        return stat==null ? 0 : stat.clicked;
    }
}
