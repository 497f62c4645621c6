/*
 * Forwards Inneractive ad events as flags on the InnerActiveAdScreen passed in, which that screen
 * reads to decide what to show next.
 */
package helper;

import InneractiveSDK.InneractiveAdEventsListener;

import rallevel.InnerActiveAdScreen;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class SpecAdListener implements InneractiveAdEventsListener{
    public SpecAdListener(InnerActiveAdScreen screen,MIDlet midlet,boolean quit,Displayable next){
        this.midlet=midlet;
        this.quit=quit;
        this.screen=screen;
        this.next=next;
    }
    private MIDlet midlet;
    private String errorURL;
    private boolean quit;
    private InnerActiveAdScreen screen;
    private final Displayable next;
    public void inneractiveOnReceiveAd() {
    }
    public void inneractiveOnFailedToReceiveAd() {
        //When showing an ad fails (e.g. no ad was available), this function is called.
	if (this.quit){
            // A failure is recorded only when the screen was opened with quit set; otherwise it is
            // ignored.
            this.screen.error=true;
        }
    }
    public void inneractiveOnClickAd(){
        // Click, skip and default-ad events set their flags whatever the value of quit.
        this.screen.clicked=true;
    }
    public void inneractiveOnSkipAd(){
        this.screen.skipped=true;
    }
    public void inneractiveOnReceiveDefaultAd(){
        System.out.println("default");
        this.screen.gotdefault=true;
    }
}
