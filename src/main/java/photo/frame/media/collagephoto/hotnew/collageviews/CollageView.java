/*
 * An ImageView subclass with one context constructor and no added behaviour.
 */
package photo.frame.media.collagephoto.hotnew.collageviews;

import android.content.Context;
import android.widget.ImageView;

public class CollageView extends ImageView {
	public CollageView(Context context) {
		super(context);
	}
}
