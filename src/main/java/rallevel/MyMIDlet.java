/*
 * Has empty lifecycle methods and holds the CommonData that screens reach by casting their MIDlet
 * to this class.
 */
package rallevel;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MyMIDlet extends MIDlet {
    public CommonData commondata=new CommonData();
    protected void startApp() throws MIDletStateChangeException {
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    }
}
