/*
 * Image button with on and off states that acts as a member of a radio group. Turning one on
 * through Toggle sets every other button in the shared Vector to off, while turning it off affects
 * only itself.
 */
package MitaNor;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ToggleButton {
    private Image off;
    private Image on;
    private Image current;
    private int  x;
    private int  y;
    private int state;
    
 public ToggleButton(Image off, Image on, int _x, int _y)
 {
     state = 0;
     this.off = off;
     this.on = on;
     this.current= off;
     this.x = _x;
     this.y = _y;
 }

 public void Paint(Graphics g)
 {
    g.drawImage(current,x,y, 0);
 }

 public boolean Clicked(int xT, int yT, Vector vec, int indexOfThisInTheVector)
 {
    // The hit box includes its edges and uses the current image's size. For example, a 50x20 image
    // at (10,10) accepts x from 10 to 60 and y from 10 to 30.
    if (xT>=x && xT<=x+current.getWidth() && yT>=y && yT<=y+current.getHeight())
    {
       if (vec!=null)
         Toggle(vec, indexOfThisInTheVector);
       return true;
    }
    else return false;
 }

 public void SetState(int newState)
 {
     state = newState;
     if (state == 1) { current = on; }
     else if (state == 0) { current = off; }
 }

 public void Toggle(Vector vec, int indexOfThisInTheVector)
 {
     if (state == 0){
         state = 1;
         current = on;
         for (int i = 0; i < vec.size(); i++)
              if (i != indexOfThisInTheVector)
                 ((ToggleButton)vec.elementAt(i)).SetState(0);
     }
     else {
         state = 0;
         current = off;
     }
 }
 
 
}
