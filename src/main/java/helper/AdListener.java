package helper;

import InneractiveSDK.InneractiveAdEventsListener;

import MitaNor.ExitScreen;
import rallevel.InnerActiveAdScreen;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class AdListener implements InneractiveAdEventsListener{
    public AdListener(MIDlet midlet,boolean quit){
        this.midlet=midlet;
        this.quit=quit;
    }
    private MIDlet midlet;
    private String errorURL;
    private boolean quit;
    public void inneractiveOnReceiveAd() {
        System.out.println("j\u00f6tt");
        //Called when a new ad is received.
    }
    public void inneractiveOnFailedToReceiveAd() {
        //When showing an ad fails (e.g. no ad was available), this function is called.
	if (this.quit){
            Display.getDisplay(this.midlet).setCurrent(new ExitScreen());
        }
    }
    public void inneractiveOnClickAd(){
    }
    public void inneractiveOnSkipAd(){
        System.out.println("skippelte");
        InnerActiveAdScreen.go=1;
    }
    public void inneractiveOnReceiveDefaultAd(){
        System.out.println("defaultj\u00f6tt");
        InnerActiveAdScreen.go=2;
    }
}
