package rallevel;

import javax.microedition.lcdui.Image;

public class ImageFunctions {
    /**
     * The image of the resource at path, or null when it can't be read.
     */
    public static Image LoadImage(String path){
        try {
            return Image.createImage(path);
        } catch (Exception ex){
            return null;
        }
    }

    /**
     * A new w x h image with the picture of im scaled to it (nearest pixel).
     */
    public static Image CreateScaledImage(Image im,int w,int h){
        int srcw=im.getWidth();
        int srch=im.getHeight();
        int[] src=new int[srcw*srch];
        im.getRGB(src,0,srcw,0,0,srcw,srch);
        int[] dst=new int[w*h];
        for (int j=0;j<h;j++){
            for (int i=0;i<w;i++){
                dst[i+j*w]=src[(i*srcw/w)+(j*srch/h)*srcw];
            }
        }
        return Image.createRGBImage(dst,w,h,true);
    }
}
