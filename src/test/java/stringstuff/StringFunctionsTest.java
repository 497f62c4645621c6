/*
 * Checks that StringFunctions.split returns the text between separators, in order.
 */
package stringstuff;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class StringFunctionsTest {
    @Test
    public void splitGivesThePiecesBetweenSeparators() {
        assertArrayEquals(new String[] {"0.5", "12", "ad.png", "http://x.example/a?b=1&c=2", "1"},
                StringFunctions.split("0.5;12;ad.png;http://x.example/a?b=1&c=2;1", ";"));
        // Adjacent and trailing separators give empty pieces rather than being dropped.
        assertArrayEquals(new String[] {"7", "", "9", ""}, StringFunctions.split("7;;9;", ";"));
        // With no separator, the whole input comes back as one piece.
        assertArrayEquals(new String[] {"OK"}, StringFunctions.split("OK", ";"));
    }
}
