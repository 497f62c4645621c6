/*
 * Shows a full-screen ad from an OurAdPackage: the banner is vertically centred on white, with a
 * go/skip button image at the bottom. Every paint records a view in the "adstat" record store
 * through RecordManager and commondata.adstat. A tap on the bottom-left skip area switches to
 * next. Other taps run ClickedIt on a new thread, which reports the click over HTTP, records it if
 * the server answers OK, then opens the ad's content URL. clicklock lets ClickedIt do this at most
 * once per instance.
 */
package rallevel;

import ads.AdStat;
import ads.RecordManager;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import networking.NetworkManager;
import networking.OurAdPackage;

public class OurAdScreenByPackage extends Canvas{
    private MIDlet midlet;
    private boolean quit;
    private Displayable next;
    private OurAdPackage adpg;
    private final int size;
    private final Image alsosav;

    /**
     * Set by the first ClickedIt and never cleared, so later taps on the ad do nothing.
     */
    private boolean clicklock;

    OurAdScreenByPackage(MIDlet midlet,boolean quit,Displayable next,OurAdPackage adpg)
    {
        clicklock=false;
        this.midlet=midlet;
        this.quit=quit;
        this.next=next;
        this.adpg=adpg;

        setFullScreenMode(true);
        if (getWidth()==240) size=0;
        else size=1;

        if (size==0)
        {
            alsosav=ImageFunctions.LoadImage("/go+skip_buttons_240x320.png");
        }
        else
        {
            alsosav=ImageFunctions.LoadImage("/go+skip_buttons_360x640.png");
        }
    }

    protected void paint(Graphics g) {
//<editor-fold defaultstate="collapsed" desc="Paint">
        g.setColor(255,255,255);
        // A 360x640 fill covers both supported layouts.
        g.fillRect(0,0,360,640);
        if (adpg!=null && adpg.banner!=null)
        {
            // Vertical centring: on a 640-high screen, a 200-high banner is drawn at y=220.
            g.drawImage(adpg.banner,0,getHeight()/2-adpg.banner.getHeight()/2,0);
            
            // Try to save stat

            try
            {
                // The view is recorded on every paint, so each repaint adds another view. Opening
                // with create=false throws if "adstat" does not exist yet.
                RecordStore rs = RecordStore.openRecordStore("adstat", false);
                RecordManager rm=new RecordManager();
                rm.LoadAdStat(rs,((MyMIDlet)midlet).commondata);

                ((MyMIDlet)midlet).commondata.adstat.Seen(adpg.AdID);

                rm.SaveAdStat(rs,((MyMIDlet)midlet).commondata);
                rs.closeRecordStore();

            }
            catch (RecordStoreException ex)
            {
                try
                {
                    // Reached on any RecordStoreException above. The store is created if needed,
                    // and commondata.adstat is replaced by a new AdStat holding only this view.
                    RecordStore rs = RecordStore.openRecordStore("adstat", true);
                    RecordManager rm=new RecordManager();
                    ((MyMIDlet)midlet).commondata.adstat=new AdStat();
                    ((MyMIDlet)midlet).commondata.adstat.Seen(adpg.AdID);

                    rm.SaveAdStat(rs,((MyMIDlet)midlet).commondata);
                    rs.closeRecordStore();
                }
                catch (RecordStoreException exx)
                {

                }
            }
        }
        // The button image is anchored to the bottom edge.
        g.drawImage(alsosav, 0, getHeight()-alsosav.getHeight() ,0);// </editor-fold>
    }
    
    protected void pointerPressed(int x, int y) {
//<editor-fold defaultstate="collapsed" desc="Press">
        if (size==0)
        {
            // On 240 wide, the left half (x<120) from y 263 down skips. Banner taps at y≤260 and
            // the right half open the ad; y 261–262 is ignored.
            if (y>=263 && x<120)
            {
                Display.getDisplay(midlet).setCurrent(next);
            }
            else if (y<=260 || (y>=263 && x>=120))
            {
                // ClickedIt makes an HTTP request, so it runs on its own thread rather than in the
                // pointer handler.
                new Thread(new Runnable() { public void run() { ClickedIt(); } }).start();
            }
        }
        else if (size==1)
        {
            if (y>=547 && x<120)
            {
                Display.getDisplay(midlet).setCurrent(next);
            }
            else if (y<=540 || (y>=547 && x>120))
            {
                // On the large layout, x exactly 120 at y≥547 matches neither branch.
                new Thread(new Runnable() { public void run() { ClickedIt(); } }).start();
            }
        }  // </editor-fold>
    }

    /**
     * synchronized together with clicklock means that if rapid taps start several threads, only
     * the first gets past the check.
     */
    public synchronized void ClickedIt()
    {
        // <editor-fold defaultstate="collapsed" desc="Clicked it">
        if (clicklock==true) return;
        clicklock=true;
        // Try to save stat
        try
        {
            RecordStore rss = RecordStore.openRecordStore("adstat", false);
            RecordManager rm =new RecordManager();
            rm.LoadAdStat(rss, ((MyMIDlet)midlet).commondata);

            // Example: AdID 7, never clicked before (ClickedE returns 0), gives the query
            // AdID=7&Clicked=0&Click=1.
            String connString="http://stats.example/apps/clickstat.php?AdID="+
                adpg.AdID+"&Clicked=";
            if (((MyMIDlet)midlet).commondata.adstat.
                ClickedE(adpg.AdID)==0)
            {
                connString+="0";
            }
            else
            {
                connString+="1";
            }
            connString+="&Click=1";
            String ret=NetworkManager.HttpGetRequest(connString);
            // Only a reply starting with "OK;" records the click locally and saves the store.
            if (ret!=null && ret.startsWith("OK;"))
            {
                ((MyMIDlet)midlet).commondata.adstat.
                        Clicked(adpg.AdID);
                rm.SaveAdStat(rss, ((MyMIDlet)midlet).commondata);
            }

            rss.closeRecordStore();
            try
            {
                // The content URL opens whatever the server replied, but only if the "adstat"
                // store opened. A RecordStoreException skips it.
                if (midlet.platformRequest(adpg.AdContentURL)) midlet.notifyDestroyed();
            }
            catch (ConnectionNotFoundException ex)
            {

            }


        }
        catch (RecordStoreException ex)
        {

        }// </editor-fold>
    }
}
