/*
 * Shows a help or about page image over the background passed in, and routes taps by fixed
 * coordinates. One tap goes back to the main Screen it was given; other taps show PressToContinue
 * and start an FUScreen on its own thread. The constructor sets the size class from the width and
 * picks the image from the page argument. If loading fails the image is left null.
 */
package MitaNor;

import rallevel.FUScreen;
import rallevel.PressToContinue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HelpAboutScreen extends Canvas {


int size; //size=0 -> 240-es; size=1 -> 360-as
private Image backg;
private Image help;
private Screen screen; 
int width;
int height;
    
/**
 * Any page value other than the "help" literal selects the about image.
 */
public HelpAboutScreen(Screen screen,Image backg,String page){
    this.screen=screen;
    this.backg=backg;
    setFullScreenMode(true);

      if (this.getWidth() == 240) {
          size = 0;
          width=240;
          height=320;
       } else {
          size = 1;   
          width=360;
          height=640;
        }


        try {
        if (size==0)
        {
            if (page=="help")    
            {
                   help= Image.createImage("/help.png");
            }
            else                
            {
                help= Image.createImage("/about.png");
            }
         }
         else {
                if (page=="help")    
                {
                       help= Image.createImage("/360x640/help.png");
                }
                else                
                {
                    help= Image.createImage("/360x640/about.png");
                }
             }   
        } catch (Exception ex) {
        }
    
   }
    
      
    
    protected void paint(Graphics g){   
        g.drawImage(backg, 0, 0, 0);
        g.drawImage(help, 0, 0, 0);
    }
    
    /**
     * The branches are tested top to bottom and only the first match runs. The final 360-wide back
     * test is a separate if, but its area (y 582 and up) does not overlap the 360-wide regions
     * above it.
     */
    protected void pointerPressed(int x, int y){
        // The top strip (y up to 46 on the small layout, 87 on the large) is one of the regions
        // that shows PressToContinue, returning to this screen. It also starts an FUScreen with ad
        // flag true and id 3.
        if (size==0 && y<=46) {
            Display.getDisplay(MitaNor_2.instance).setCurrent(new PressToContinue(MitaNor_2.instance, this));
            FUScreen sc = new FUScreen(MitaNor_2.instance, true, 3);
            Thread th = new Thread(sc);
            th.start();
        }
        else if (size==0 && ((x>64 && y>=237 && y<=295) || (x<=64 && y>=237 && y<=276))) {
            Display.getDisplay(MitaNor_2.instance).setCurrent(new PressToContinue(MitaNor_2.instance, this));
            FUScreen sc = new FUScreen(MitaNor_2.instance, true, 3);
            Thread th = new Thread(sc);
            th.start();
        }

        else if (size==1 && y<=87){
            Display.getDisplay(MitaNor_2.instance).setCurrent(new PressToContinue(MitaNor_2.instance, this));
            FUScreen sc = new FUScreen(MitaNor_2.instance, true, 3);
            Thread th = new Thread(sc);
            th.start();
        }
        else if (size==1 && y>=401 && y<=523) {
            Display.getDisplay(MitaNor_2.instance).setCurrent(new PressToContinue(MitaNor_2.instance, this));
            FUScreen sc = new FUScreen(MitaNor_2.instance, true, 3);
            Thread th = new Thread(sc);
            th.start();
        }

        else if (size==1 && y<=87 ){
            Display.getDisplay(MitaNor_2.instance).setCurrent(new PressToContinue(MitaNor_2.instance, this));
            FUScreen sc = new FUScreen(MitaNor_2.instance, true, 3);
            Thread th = new Thread(sc);
            th.start();
        }
   
   
      else if (size==0 && x<=64 && y>=277)
        {
            
        // Returns to the Screen passed in the constructor.
        Display.getDisplay(MitaNor_2.instance).setCurrent(screen);
        repaint();
        }
        
        
      if (size==1 && x<= 98 && y>= 582)
        {
            
        Display.getDisplay(MitaNor_2.instance).setCurrent(screen);
        repaint();
        }
        
    }
    
}
