package rallevel;

/**
 * One glyph's rectangle in MyFont's strip image.
 */
public class Clip {
    public int x,y,w,h;
}
