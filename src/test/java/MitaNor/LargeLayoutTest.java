/*
 * Starts the emulator at 360x640 and checks that the lamp screen uses the images under /360x640/,
 * with 180,420 inside the larger circle. Emulator.start launches only once per JVM, so this size
 * holds only if no earlier test started it.
 */
package MitaNor;

import static MitaNor.Emulator.colour;
import static MitaNor.Emulator.pixel;
import static MitaNor.Emulator.tap;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The lamp screen in the 360x640 layout. */
public class LargeLayoutTest {
    @Test
    public void startShowsTheLampOffAndItsCircleTurnsItOn() throws Exception {
        Screen lamp = Emulator.start(360, 640).screen;
        assertEquals(colour("/360x640/bg.png"), pixel(lamp, 5, 5));
        assertEquals(colour("/360x640/button.png"), pixel(lamp, 180, 320));
        assertEquals(colour("/360x640/menu.png"), pixel(lamp, 180, 620));
        tap(lamp, 180, 420);
        assertEquals(colour("/360x640/button_on.png"), pixel(lamp, 180, 320));
    }
}
