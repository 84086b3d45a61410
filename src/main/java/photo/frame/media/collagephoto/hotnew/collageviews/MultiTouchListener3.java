package photo.frame.media.collagephoto.hotnew.collageviews;

import android.view.MotionEvent;
import android.view.View;

import photo.frame.media.collagephoto.hotnew.MainHome3;

/**
 * Touch handler of the photo in slot id of MainHome3: one finger drags it, two fingers pinch to
 * scale it and turn to rotate it. Touching the photo makes its slot the one that the photo and
 * camera buttons fill.
 */
public class MultiTouchListener3 implements View.OnTouchListener {
	private final int id;
	private float lastX, lastY;
	/** Distance and angle between the first two fingers at the last event; 0 until both are down. */
	private float lastDistance, lastAngle;

	public MultiTouchListener3(int id) {
		this.id = id;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The event comes in the view's own coordinates, which its transformation changes: map them
		// into the parent's, where translation, scale and rotation are applied.
		float[] points = new float[event.getPointerCount() * 2];
		for (int i = 0; i < event.getPointerCount(); i++) {
			points[2 * i] = event.getX(i);
			points[2 * i + 1] = event.getY(i);
		}
		view.getMatrix().mapPoints(points);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			MainHome3.NumberClick = id;
			lastX = points[0];
			lastY = points[1];
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// Start the gesture again from the fingers that stay down.
			int stay = event.getActionIndex() == 0 ? 1 : 0;
			lastX = points[2 * stay];
			lastY = points[2 * stay + 1];
			lastDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 1) {
				view.setTranslationX(view.getTranslationX() + points[0] - lastX);
				view.setTranslationY(view.getTranslationY() + points[1] - lastY);
				lastX = points[0];
				lastY = points[1];
				break;
			}
			float dx = points[2] - points[0];
			float dy = points[3] - points[1];
			float distance = (float) Math.hypot(dx, dy);
			float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
			if (lastDistance > 0) {
				view.setScaleX(view.getScaleX() * distance / lastDistance);
				view.setScaleY(view.getScaleY() * distance / lastDistance);
				view.setRotation(view.getRotation() + angle - lastAngle);
			}
			lastDistance = distance;
			lastAngle = angle;
			break;
		}
		return true;
	}
}
