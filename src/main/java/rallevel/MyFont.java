/*
 * Draws text with a bitmap font cut from one strip image. The constructor scans the image column
 * by column, and each run of columns holding a non-transparent pixel becomes a Clip bound to the
 * next character of binding. SetString turns text into a list of clips, with null for a space, and
 * measures the total width and tallest height. Paint draws that list left-aligned at x,y and
 * PaintMiddle centres it on x,y, so SetString must run before either draws anything.
 */
package rallevel;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class MyFont {
    private Image image;
    private Hashtable data;
    private Vector content;
    private int x,y;
    private int originalx,originaly;
    private int width,height;

    /**
     * Horizontal advance in pixels for a space.
     */
    private final int emptysize;
    public MyFont(Image im,String binding,int x,int y,int emptysize)
    {
        this.emptysize=emptysize;
        data=new Hashtable();
        content=new Vector();

        originalx=x;
        this.x=x;
        originaly=y;
        this.y=y;

        image=im;
        // ARGB pixels in row-major order. Column i of row j is at i+j*width.
        int rgb[]=new int[im.getWidth()*im.getHeight()];
        im.getRGB(rgb, 0, im.getWidth(), 0, 0, im.getWidth(), im.getHeight());
        int szel=im.getWidth();
        boolean lastures=true;
        boolean ures;
        Clip temp=null;
        int count=0;
        for (int i=0;i<im.getWidth();i++)
        {
            // <editor-fold defaultstate="collapsed" desc="SeeIfIsEmpty">
            ures=true;
            
            for (int j=0;j<im.getHeight();j++)
            {
                // A non-zero alpha byte marks the column as holding ink.
                if ((rgb[i+j*szel] & 0xFF000000)!=0)
                    ures=false;
            }// </editor-fold>

            // Example: columns 0–2 empty, 3–7 inked, 8 empty gives a start at i=3. At i=8 the end
            // sets w=5, and that clip is bound to binding.charAt(0).
            if (lastures==true && ures==false)
            {
                // There is a start
                temp=new Clip();
                temp.x=i;
                temp.y=0;
                temp.h=im.getHeight();
            }
            else if (lastures==false && ures==true)
            {
                // There is an end
                temp.w=i-temp.x;

                // Glyphs map to binding characters in left-to-right order. A run is stored only
                // when an empty column follows it.
                data.put(""+binding.charAt(count),temp);
                count++;
            }
            
            lastures=ures;
        }
        
    }

    public void Paint(Graphics g)
    {
        int space=0;
        Clip clip;
        int futox=x;
        for (int i=0;i<content.size();i++)
        {
            clip=(Clip)content.elementAt(i);
            if (clip!=null)
            {
                g.drawRegion(image,clip.x,0,clip.w,clip.h,Sprite.TRANS_NONE,futox,y,0);
                // space is 0, so glyphs are drawn touching.
                futox+=clip.w+space;
            }
            else if (clip==null)
            {
                futox+=emptysize;
            }
        }
    }

    public void PaintMiddle(Graphics g)
    {
        int space=0;
        Clip clip;
        // Centres the text on x,y. Example: width 40 and height 20 at (100,50) start drawing at
        // (80,40).
        int futox=x-width/2;
        for (int i=0;i<content.size();i++)
        {
            clip=(Clip)content.elementAt(i);
            if (clip!=null)
            {
                g.drawRegion(image,clip.x,0,clip.w,clip.h,Sprite.TRANS_NONE,futox,y-height/2,0);
                futox+=clip.w+space;
            }
            else if (clip==null)
            {
                futox+=emptysize;
            }
        }
    }

    public void SetString(String text)
    {
        content.removeAllElements();
        width=0;
        height=0;
        Clip temp;
        for (int i=0;i<text.length();i++)
        {
            temp=null;
            if (text.charAt(i)==' ')
            {
                temp=null;
            }
            else
            {
                temp=(Clip)data.get(""+text.charAt(i));
                // Each clip spans the full image height, so height becomes the image height
                // whenever the text has a non-space character.
                if (temp.h>=height)
                {
                    height=temp.h;
                }
            }

            content.addElement(temp);
            if (temp==null)
            {
                width+=emptysize;
            }
            else
            {
                width+=temp.w;
            }
        }
    }

    public void SetX(int x) { this.x=x; }
    public void SetY(int y) { this.y=y; }

    /**
     * Left edge at which the measured text would end exactly at the original x.
     */
    public int GetAlignX() { return (originalx-width); }
    public int GetOriginalX() { return originalx; }
    public int GetOriginalY() { return originaly; }
    public int GetX() { return x; }
    public int GetY() { return y; }
}
