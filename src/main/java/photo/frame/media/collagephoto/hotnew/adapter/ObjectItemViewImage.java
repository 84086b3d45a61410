/*
 * Mutable holder that groups an ImageView, a GestureImageView, a Bitmap, an int ID and a
 * CollageView so they travel as one object; each getter returns whatever its setter last stored,
 * or null (0 for ID) if never set.
 */
package photo.frame.media.collagephoto.hotnew.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import net.custom.viewandroid.GestureImageView;

import photo.frame.media.collagephoto.hotnew.collageviews.CollageView;

public class ObjectItemViewImage {
    private ImageView imageView;
    private GestureImageView collageView1;
    private Bitmap bitmap;
    private int ID;

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public GestureImageView getCollageView1() {
        return collageView1;
    }

    public void setCollageView1(GestureImageView collageView1) {
        this.collageView1 = collageView1;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public CollageView getCollageView() {
        return collageView;
    }

    public void setCollageView(CollageView collageView) {
        this.collageView = collageView;
    }

    /**
     * Separate from collageView1: this field holds a CollageView, that one a GestureImageView, and
     * each is set independently.
     */
    private CollageView collageView;
}
