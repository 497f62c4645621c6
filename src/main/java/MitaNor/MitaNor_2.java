/*
 * The constructor stores itself in the static instance that the screens use to reach the Display,
 * then builds the main Screen, which startApp shows on every call.
 */
package MitaNor;

import rallevel.MyMIDlet;

import javax.microedition.lcdui.Display;

public class MitaNor_2
        extends MyMIDlet
{
    static MitaNor_2 instance;

    Screen screen;
    
    
    public MitaNor_2()
    {
        MitaNor_2.instance = this;

       

        screen=new Screen();
    }

    public void destroyApp(boolean unconditional) {};
    public void pauseApp() {};

    public void startApp()
    {
        Display.getDisplay(instance).setCurrent(screen);
    }
}
