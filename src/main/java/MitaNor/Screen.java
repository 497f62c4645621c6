/*
 * Main canvas: draws a background, a centred lamp button and a bottom menu strip, and switches to
 * a white view with the lit button when toggled. The constructor sets the static size class from
 * the width and loads the four images for that layout. paint draws nothing until construction has
 * finished. Taps on the top strip show PressToContinue and start an FUScreen thread. A circle
 * around the centre toggles the state, and the bottom strip opens help, about or the
 * LeavingScreen.
 */
package MitaNor;

import rallevel.FUScreen;
import rallevel.LeavingScreen;
import rallevel.PressToContinue;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Screen
        extends Canvas implements Runnable
{
    /**
     * Because this is static, the most recently built Screen sets it for the whole application. 0
     * means the 240-wide layout and 1 means any other width.
     */
    public static int size=0;
    private Image alsosav;
    private Image button_off, button_on;
    private Image backg;
    private Timer timer;
    /**
     * 0 draws the normal view and any other value draws the white lit view. It is toggled by XOR
     * with 1, so it alternates between 0 and 1.
     */
    private int state=0;
    private int width;
    private int height;
    private boolean initialized=false;
    public boolean ad=false;
    private Thread thread;
    public boolean pressed=false;

    public Screen (){
        setFullScreenMode(true);

        if (this.getWidth() == 240) {
            size = 0; 
            width=240;
            height=320;
        }
        else {
            size = 1;
            width=360;
            height=640;
        }

        try {
            if (size==0)
            {
                backg = Image.createImage("/bg.png");
                button_off = Image.createImage("/button.png");
                button_on = Image.createImage("/button_on.png");
                alsosav = Image.createImage("/menu.png");
            }
            else {
                backg = Image.createImage("/360x640/bg.png");
                button_off = Image.createImage("/360x640/button.png");
                button_on = Image.createImage("/360x640/button_on.png");
                alsosav = Image.createImage("/360x640/menu.png");
            }
        } 
        catch (IOException ex) {
            // An IOException leaves the images not yet loaded as null; the off-state drawing
            // checks for them before drawing.
            ex.printStackTrace();
        }

        initialized=true;
    }

    protected void showNotify()
    {
        repaint();
    }

    protected void hideNotify()
    {
   
    }

    protected void pointerPressed(int x, int y) {
        if (size==0) {
        if (y<=46)
        {
            Display.getDisplay(MitaNor_2.instance).setCurrent(new PressToContinue(MitaNor_2.instance, this));
            thread = null;
            pressed=false;
            FUScreen sc = new FUScreen(MitaNor_2.instance, true, 3);
            Thread th = new Thread(sc);
            th.start();
        }
        else if ((( 120 - x)*(120-x)+(160-y)*(160-y))<7225)
        {
            // tap inside the round lamp button toggles the light
            state = state ^ 0x01;
            repaint();
        }
        else if (y>=281)
        {
            // The bottom strip splits into three columns: x up to 62 opens help, x 165 and up
            // opens the leaving screen, and the middle opens about.
            if (x<=62) {
                Display.getDisplay(MitaNor_2.instance).setCurrent(new HelpAboutScreen(this,backg,"help"));
            }
            else if (x>=165) {
                 Display.getDisplay(MitaNor_2.instance).setCurrent(new LeavingScreen(MitaNor_2.instance, false, 3));
            }
            else    
            {
                Display.getDisplay(MitaNor_2.instance).setCurrent(new HelpAboutScreen(this,backg,"about"));
            }
        }
        }
        else {
            if (y<=87) {
            Display.getDisplay(MitaNor_2.instance).setCurrent(new PressToContinue(MitaNor_2.instance, this));
            thread = null;
            ad=false;
            pressed=false;
            FUScreen sc = new FUScreen(MitaNor_2.instance, true, 3);
            Thread th = new Thread(sc);
            th.start();
            }
            else if ((( 180 - x)*(180-x)+(320-y)*(320-y))<13924)
            {
            // tap inside the round lamp button toggles the light
            state = state ^ 0x01;
            repaint();
            }
            else if (y>=586) {
               if (x<=92){
                   Display.getDisplay(MitaNor_2.instance).setCurrent(new HelpAboutScreen(this,backg,"help"));
               }
               else if (x>=247) 
                   Display.getDisplay(MitaNor_2.instance).setCurrent(new LeavingScreen(MitaNor_2.instance, false, 3));
               else
                   Display.getDisplay(MitaNor_2.instance).setCurrent(new HelpAboutScreen(this,backg,"about"));
            }
    }
    }

    protected void paint(Graphics g)
    {
        if (initialized) {
        if (state==0) {
        if (backg != null && button_off != null && alsosav !=null) {
            g.drawImage(backg, 0, 0, 0);
            // The button is centred by subtracting half its size from half the canvas size. For
            // example, a 100-wide button on a 240-wide canvas starts at x=70.
            g.drawImage(button_off, this.getWidth()/2-button_off.getWidth()/2 , this.getHeight()/2-button_off.getHeight()/2, 0);
            g.drawImage(alsosav, 0, this.getHeight()-alsosav.getHeight(), 0);
            
        }
        }
        else {
            g.setColor(255,255,255);
            if (size==0) {
            g.fillRect(0, 0, 360, 640);
            }
            else
            g.fillRect(0, 0, 360, 640);
            // The position uses the off image's size, so the two button images must be the same
            // size to line up.
            g.drawImage(button_on, this.getWidth()/2-button_off.getWidth()/2 , this.getHeight()/2-button_off.getHeight()/2, 0);

        }
        }
    }
    
    protected void keyReleased(int keyCode) {
    }

    public void run()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
