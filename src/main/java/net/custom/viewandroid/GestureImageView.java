/*
 * An ImageView subclass that adds nothing beyond its one context constructor.
 */
package net.custom.viewandroid;

import android.content.Context;
import android.widget.ImageView;

public class GestureImageView extends ImageView {
	public GestureImageView(Context context) {
		super(context);
	}
}
