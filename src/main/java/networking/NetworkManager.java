/*
 * Talks to the ad server over HTTP and keeps per-ad seen, sent and clicked statistics in the
 * "adstat" record store. GetABanner reports pending seen ads, parses the server's reply and
 * downloads the banner image. It then uses the returned probability to decide whether to show that
 * ad, fall back to an Inneractive ad, or give up. ClickedBanner reports a click and opens the ad's
 * content URL. Both load the statistics into the MIDlet's shared commondata before changing them
 * and save them back afterwards, so the record store and commondata.adstat stay in step.
 */
package networking;

import InneractiveSDK.IADView;

import ads.AdStat;
import ads.RecordManager;

import rallevel.Banner;
import rallevel.ImageFunctions;
import rallevel.MyMIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import stringstuff.StringFunctions;

public class NetworkManager {
    /**
     * Each byte read (0..255) is stored as a char of the same value, so the caller can turn the
     * string back into the exact bytes with ISO-8859-1.
     */
    public static String getImageDataFromUrl(String url) throws IOException {
        StringBuffer b=new StringBuffer();
        InputStream is = null;
        HttpConnection c = null;
        long len = 0;
        int ch = 0;
        c = (HttpConnection) Connector.open(url);
        try {
            is = c.openInputStream();
            len=c.getLength(); //len of data
            // With a known length it reads exactly that many bytes and skips any -1 from an early
            // end; with -1 (unknown length) it reads until end of stream.
            if (len != -1) {
                for (int i = 0; i < len; i++){
                        if ((ch = is.read()) != -1){
                            b.append((char)ch);
                        }
                }
            } else {
                while ((ch = is.read()) != -1) {
                    len = is.available();
                    b.append((char)ch);
                }
            }
        } finally {
            if (is != null) is.close();
            c.close();
        }
        return b.toString();
    }
    /**
     * Returns the body on HTTP 200, null on any other status, and the string "no connection" if
     * opening or reading throws; callers treat both of these non-OK results as no banner.
     */
    public static String HttpGetRequest(String url)
    {
        String ret=null;
        HttpConnection httpConn = null;
        InputStream is = null;
        try {
         httpConn = (HttpConnection) Connector.open(url);

         httpConn.setRequestMethod(HttpConnection.GET);
         httpConn.setRequestProperty("User-Agent","Profile/MIDP-2.0 Confirguration/CLDC-1.1");
         int respCode = httpConn.getResponseCode();
         if(respCode == HttpConnection.HTTP_OK) {
          StringBuffer sb = new StringBuffer();
          is = httpConn.openDataInputStream();
          int chr;
          while ((chr = is.read()) != -1){
           sb.append((char) chr);
          }
          ret= sb.toString();
         }
        }catch (Exception ex){ 
         return "no connection";
        }finally{
         try{
            if(is != null)is.close();
            if(httpConn != null)httpConn.close();
         }catch (Exception ex){}
        }
        return ret;
    }
    /**
     * Returns null when there is no usable ad; otherwise the banner's state tells the caller how
     * to show it.
     */
    public static Banner GetABanner(MIDlet midlet,int size,int AppID,String place,boolean FullScreenOnNoOurAd){
        Banner returnBanner=null;
        OurAdPackage adpg=null;
        String sendstat="";
        try {
            // Opening with create=false throws if the store does not exist yet, and in that case
            // nothing is reported.
            RecordStore rss=RecordStore.openRecordStore("adstat",false);
            RecordManager rm=new RecordManager();
            rm.LoadAdStat(rss,((MyMIDlet)midlet).commondata);
            Vector vec=((MyMIDlet)midlet).commondata.adstat.vec;
            for (int i=0;i<vec.size();i++){
                // Collects the IDs of ads seen but not yet reported; for example, ads 3 and 7 give
                // "3;7;".
                if (((AdStat.Stat)vec.elementAt(i)).seen==1&&((AdStat.Stat)vec.elementAt(i)).sent==0){
                    sendstat+=((AdStat.Stat)vec.elementAt(i)).ID+";";
                }
            }
            rss.closeRecordStore();
        } catch (RecordStoreException ex){
        }
        String connString="http://adserver.example/apps/initialconn.php?MyAppID="+AppID+"&"+"Size="+size;
        System.out.println(connString);
        if (!sendstat.equals("")){
            connString+="&AdStat="+sendstat;
        }
        connString+="&Place="+place;
        String ret=HttpGetRequest(connString);
        if (ret!=null){
            // The expected reply is "OK;p;AdID;image path;content URL;Skipdefault"; for
            // "OK;0.25;12;a.png;c;1", p is 0.25 and AdID is 12. A missing or non-numeric field
            // throws out of this method.
            if(ret.startsWith("OK;")){
                String response=ret.substring(3);
                String[] splitted=StringFunctions.split(response,";");
                System.out.println(response);
                adpg=new OurAdPackage();
                double p=Double.parseDouble(splitted[0]);
                adpg.AdID=Integer.parseInt(splitted[1]);
                adpg.AdImageURL=splitted[2];
                adpg.AdContentURL=splitted[3];
                adpg.Skipdefault=Integer.parseInt(splitted[4]);
                adpg.banner=null;

                returnBanner=new Banner(adpg);
                returnBanner.p=p;
                try {
                byte[] imageData;
                    String image=getImageDataFromUrl("http://adserver.example/apps/"+adpg.AdImageURL);
                    imageData=image.getBytes("ISO-8859-1");
                    // The image bytes come back unchanged because getImageDataFromUrl stored one
                    // byte per char, so the char count equals the byte count.
                    adpg.banner = Image.createImage(imageData, 0, image.length());
                }catch(Exception ex){
                    returnBanner=null;
                }
                // Without a decoded image the banner is dropped and the pending statistics stay
                // unsent.
                if (adpg.banner==null){
                    returnBanner=null;
                } else {
                    try {
                        RecordStore rss=RecordStore.openRecordStore("adstat",false);
                        RecordManager rm=new RecordManager();
                        rm.LoadAdStat(rss,((MyMIDlet)midlet).commondata);
                        Vector vec=((MyMIDlet)midlet).commondata.adstat.vec;
                        // The reported IDs are marked as sent only after the server answered OK
                        // and the image loaded, so they are sent again next time if either step
                        // failed.
                        for (int i=0;i<vec.size();i++){
                            if (((AdStat.Stat)vec.elementAt(i)).seen==1&&((AdStat.Stat)vec.elementAt(i)).sent==0){
                                ((AdStat.Stat)vec.elementAt(i)).sent=1;
                            }
                        }
                        rm.SaveAdStat(rss,((MyMIDlet)midlet).commondata);
                        rss.closeRecordStore();
                    } catch (RecordStoreException ex){
                    }
                    Random ran=new Random();
                    // nextDouble lies in [0,1), so p=0.25 shows our ad about one time in four, p
                    // of 1 or more always shows it, and p of 0 almost never does.
                    if (ran.nextDouble()<=p){
                    returnBanner.state="displayed";
                        try {
                            RecordStore rs=RecordStore.openRecordStore("adstat",false);
                            RecordManager rm=new RecordManager();
                            rm.LoadAdStat(rs,((MyMIDlet)midlet).commondata);
                            ((MyMIDlet)midlet).commondata.adstat.Seen(adpg.AdID);
                            rm.SaveAdStat(rs,((MyMIDlet)midlet).commondata);
                            rs.closeRecordStore();
                        }catch (RecordStoreException ex){
                            // When the store cannot be opened it is created, and a fresh AdStat
                            // holding just this view replaces the one in commondata.
                            try {
                                RecordStore rs=RecordStore.openRecordStore("adstat",true);
                                RecordManager rm=new RecordManager();
                                ((MyMIDlet)midlet).commondata.adstat=new AdStat();
                                ((MyMIDlet)midlet).commondata.adstat.Seen(adpg.AdID);
                                rm.SaveAdStat(rs,((MyMIDlet)midlet).commondata);
                                rs.closeRecordStore();
                            } catch (RecordStoreException ex1){
                            }
                        }
                    } else {
                        // Otherwise the caller either gets a "fullscreenad" banner and shows an
                        // Inneractive screen, or an Inneractive banner is fetched here and
                        // resized.
                        if (FullScreenOnNoOurAd){
                            returnBanner.state="fullscreenad";
                        } else {
                            Vector AD=IADView.getBannerAdData(midlet);
                            Image retImg=null;
                            // The vector holds the image at index 0 and the click URL at index 1.
                            if (AD!=null&&AD.size()!=0){
                                retImg=(Image)AD.elementAt(0);
                            } else {
                                returnBanner=null;
                            }

                            if (AD!=null&&AD.size()!=0){
                                Image.createImage(retImg);
                                int w=retImg.getWidth();
                                int h=retImg.getHeight();


                                // Scales to the layout width while keeping the aspect ratio: a
                                // 320x50 image for size 0 gives a ratio of 0.75 and a 240x37
                                // result, with the height truncated.
                                if (size==0){
                                    if (w!=240){
                                        double ratio=240.0/w;
                                        retImg=ImageFunctions.CreateScaledImage(retImg,240,(int)(ratio*h));
                                    }
                                } else {
                                    if (w!=360){
                                        double ratio=360.0/w;
                                        retImg=ImageFunctions.CreateScaledImage(retImg,360,(int)(ratio*h));
                                    }
                                }
                            } else {
                                returnBanner=null;
                            }
                            if (returnBanner!=null){
                                returnBanner.adpg.banner=retImg;
                                returnBanner.adpg.AdID=-1;
                                returnBanner.adpg.AdContentURL=(String)AD.elementAt(1);
                                // AdID -1 and our=false mark a third-party banner, which
                                // ClickedBanner does not report to our server.
                                returnBanner.our=false;
                            }
                        }
                    }
                }
            } else {
                 // A PHP MySQL connection warning in the reply yields a banner with no package and
                 // state "mysql_error", so the caller can tell a server database failure apart
                 // from having no ad.
                 if (ret.indexOf("Warning")!=-1&&ret.indexOf("mysql_connect()")!=-1){
                     returnBanner=new Banner(null);
                     returnBanner.state="mysql_error";
                 } else {
                     returnBanner=null;
                 }
            }
        }
        return returnBanner;
    }
    public static boolean ClickedBanner(MIDlet midlet,Banner banner){
        boolean retb=false;
        try {
            // Only our own ads are reported; Clicked=0 tells the server this is the first click on
            // this ad from this device, and 1 means a repeat.
            if (banner.our){
                RecordStore rss=RecordStore.openRecordStore("adstat",false);
                RecordManager rm=new RecordManager();
                rm.LoadAdStat(rss,((MyMIDlet)midlet).commondata);
                String connString="http://adserver.example/apps/clickstat.php?AdID="+banner.adpg.AdID+"&Clicked=";
                if (((MyMIDlet)midlet).commondata.adstat.ClickedE(banner.adpg.AdID)==0){
                    connString+="0";
                } else {
                    connString+="1";
                }
                connString+="&Click=1";
                String ret=HttpGetRequest(connString);
                // The click is stored locally only when the server confirmed it, so a failed
                // report is sent again as a first click next time.
                if (ret!=null&&ret.startsWith("OK;")){
                    ((MyMIDlet)midlet).commondata.adstat.Clicked(banner.adpg.AdID);
                    rm.SaveAdStat(rss,((MyMIDlet)midlet).commondata);
                }
                rss.closeRecordStore();
            }
            try {
                retb=true;
                // A true result from platformRequest means the MIDlet must exit before the request
                // can be handled, so it destroys itself.
                if (midlet.platformRequest(banner.adpg.AdContentURL)){
                    midlet.notifyDestroyed();
                }
            }catch (ConnectionNotFoundException ex){
            }
        } catch (RecordStoreException ex){
        }
        // retb is true once the platform request was reached; a RecordStoreException from the
        // statistics store skips the request and leaves it false.
        return retb;
    }
}
