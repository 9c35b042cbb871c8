// Stand-in for the device's display behind a SurfaceView (a Robolectric shadow). Robolectric's own holder
// gives no canvas and never reports the surface. Here the surface is a bitmap the size of the view: the
// holder locks a canvas over it, the view is drawn from it, and laying the view out calls surfaceCreated
// once and surfaceChanged on each new size. As on a device, the surface is destroyed when its activity
// stops and created again when it resumes.
package device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(SurfaceView.class)
public class DisplaySurface extends ShadowSurfaceView {
	@RealObject private SurfaceView view;
	private final List<SurfaceHolder.Callback> callbacks = new ArrayList<>();
	private Bitmap bitmap;

	/** What the surface shows now; null before the view is laid out. */
	public Bitmap getBitmap() {
		return bitmap;
	}

	@Implementation
	protected void onAttachedToWindow() {
		((Activity) view.getContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			private boolean stopped;
			@Override public void onActivityStopped(Activity activity) {
				stopped = true;
				for (SurfaceHolder.Callback callback : new ArrayList<>(callbacks)) callback.surfaceDestroyed(holder);
			}
			@Override public void onActivityResumed(Activity activity) {
				if (!stopped || bitmap == null) return;
				stopped = false;
				report(true);
			}
			@Override public void onActivityCreated(Activity activity, Bundle state) {}
			@Override public void onActivityStarted(Activity activity) {}
			@Override public void onActivityPaused(Activity activity) {}
			@Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			@Override public void onActivityDestroyed(Activity activity) {}
		});
	}

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Implementation
	protected boolean setFrame(int left, int top, int right, int bottom) {
		boolean changed = reflector(ViewReflector.class, view).setFrame(left, top, right, bottom);
		int width = right - left, height = bottom - top;
		if (width > 0 && height > 0 && (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height)) {
			boolean isNew = bitmap == null;
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			report(isNew);
		}
		return changed;
	}

	/** Tells the callbacks that the surface was created, when it is new, and its size. */
	private void report(boolean isNew) {
		for (SurfaceHolder.Callback callback : new ArrayList<>(callbacks)) {
			if (isNew) callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, bitmap.getWidth(), bitmap.getHeight());
		}
	}

	@Implementation
	protected void dispatchDraw(Canvas canvas) {
		if (bitmap != null) canvas.drawBitmap(bitmap, 0, 0, null);
	}

	private final SurfaceHolder holder = new SurfaceHolder() {
		@Override public void addCallback(Callback callback) { callbacks.add(callback); }
		@Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
		@Override public boolean isCreating() { return false; }
		@Override public void setType(int type) {}
		@Override public void setFixedSize(int width, int height) {}
		@Override public void setSizeFromLayout() {}
		@Override public void setFormat(int format) {}
		@Override public void setKeepScreenOn(boolean screenOn) {}
		@Override public Canvas lockCanvas() { return bitmap == null ? null : new Canvas(bitmap); }
		@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		@Override public void unlockCanvasAndPost(Canvas canvas) { view.invalidate(); }
		@Override public Rect getSurfaceFrame() { return new Rect(0, 0, view.getWidth(), view.getHeight()); }
		@Override public Surface getSurface() { return null; }
	};

	@ForType(View.class)
	interface ViewReflector {
		@Direct
		boolean setFrame(int left, int top, int right, int bottom);
	}
}
