package MitaNor;

import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import adserver.AdServer;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts MitaNor_2 in headless MicroEmulator, once a test JVM, and lets tests tap its screens and
 * read what it prints (MicroEmulator prints the URLs of platformRequest there too).
 */
public class Emulator {
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    public static MitaNor_2 start(int width, int height) {
        if (MitaNor_2.instance == null) {
            final PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                public void write(int b) {
                    out.write(b);
                    synchronized (printed) {
                        printed.write(b);
                    }
                }
            }, true));
            Headless.main(new String[] {"--rms", "memory", "--resizableDevice", "" + width, "" + height,
                    "--appclassloader", "system", "MitaNor.MitaNor_2"});
            waitFor("the lamp screen", () -> current() instanceof Screen);
        }
        return MitaNor_2.instance;
    }

    /**
     * Starts MitaNor_2 in the 240x320 layout and the ad server's stand-in on a free port, and sends
     * the program's HTTP requests there.
     */
    public static AdServer adServer() throws Exception {
        start(240, 320);
        AdServer server = new AdServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.start(0));
        return server;
    }

    public static MitaNor_2 midlet() {
        return MitaNor_2.instance;
    }

    public static boolean ended() {
        return MIDletBridge.getCurrentMIDlet() != MitaNor_2.instance;
    }

    /** Before a test: the MIDlet running, with no ad stats kept. */
    public static void runningWithoutStats() throws Exception {
        if (ended()) {
            restart();
        }
        try {
            RecordStore.deleteRecordStore("adstat");
        } catch (RecordStoreNotFoundException none) {
        }
    }

    /** Starts MitaNor_2 anew, as a user does from the launcher: the record stores stay. */
    public static MitaNor_2 restart() {
        final MitaNor_2 old = MitaNor_2.instance;
        if (!ended()) {
            old.notifyDestroyed();
        }
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        waitFor("the lamp screen", () -> MitaNor_2.instance != old && current() instanceof Screen);
        return MitaNor_2.instance;
    }

    public static Displayable current() {
        return Display.getDisplay(MitaNor_2.instance).getCurrent();
    }

    public static void show(Displayable next) {
        Display.getDisplay(MitaNor_2.instance).setCurrent(next);
        shows(next);
    }

    public static void shows(Displayable next) {
        waitFor("the screen " + next, () -> current() == next);
    }

    /** Waits until the device shows a screen of that kind, and gives it. */
    public static <T> T shown(Class<T> kind) {
        waitFor("a " + kind.getSimpleName(), () -> kind.isInstance(current()));
        return kind.cast(current());
    }

    /** A tap as the device makes it: the press, then the release. */
    public static void tap(Displayable screen, int x, int y) {
        call(screen, "pointerPressed", x, y);
        call(screen, "pointerReleased", x, y);
    }

    /**
     * Taps while the ad server takes the program's requests and answers none, and tells whether the
     * tap came back within a second. Those requests fail once it returns.
     */
    public static boolean tapReturnsWhileTheServerIsSilent(Displayable screen, int x, int y) throws Exception {
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", "" + silent.getLocalPort());
            Thread tap = new Thread(() -> tap(screen, x, y));
            tap.start();
            tap.join(1000);
            return !tap.isAlive();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** The colour at x, y of what the screen paints. */
    public static int pixel(Displayable screen, int x, int y) {
        Image image = Image.createImage(screen.getWidth(), screen.getHeight());
        call(screen, "paint", image.getGraphics());
        return rgb(image, x, y);
    }

    private static void call(Displayable screen, String name, Object... args) {
        try {
            Class<?>[] types = args.length == 1 ? new Class<?>[] {Graphics.class} : new Class<?>[] {int.class, int.class};
            Method method = Canvas.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(screen, args);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The colour in the middle of an image of the program's. */
    public static int colour(String resource) throws Exception {
        Image image = Image.createImage(resource);
        return rgb(image, image.getWidth() / 2, image.getHeight() / 2);
    }

    public static int rgb(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** How often the program asked the platform for the URL, or printed it. */
    public static int asked(String url) {
        String text;
        synchronized (printed) {
            text = new String(printed.toByteArray());
        }
        return text.split(Pattern.quote(url), -1).length - 1;
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("waited in vain for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
