package stringstuff;

import java.util.Vector;

public class StringFunctions {
    /**
     * The pieces of text between separators (CLDC has no String.split). "a;b;c" gives a, b and
     * c; a separator at the end gives an empty last piece.
     */
    public static String[] split(String text,String separator){
        Vector pieces=new Vector();
        int start=0;
        int end;
        while ((end=text.indexOf(separator,start))!=-1){
            pieces.addElement(text.substring(start,end));
            start=end+separator.length();
        }
        pieces.addElement(text.substring(start));
        String[] ret=new String[pieces.size()];
        pieces.copyInto(ret);
        return ret;
    }
}
