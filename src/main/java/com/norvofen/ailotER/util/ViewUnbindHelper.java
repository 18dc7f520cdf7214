/*
 * Walks a view tree and drops what each view holds: listeners, drawable callbacks, bitmaps,
 * WebView state and tags, then every child of each group. Per-view clearing runs only on API level
 * 10 and below, so on newer platforms the walk only removes children. Exceptions are swallowed at
 * each step, so a failure leaves the tree partly cleared without telling the caller.
 */
package com.norvofen.ailotER.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

public class ViewUnbindHelper {
	public static void unbindReferences(View view) {
		try {
			if (view != null) {
				unbindViewReferences(view);
				if (view instanceof ViewGroup) unbindViewGroupReferences((ViewGroup) view);
			}
		}catch(Exception e) {}
	}

	public static void unbindReferences(Activity activity, int viewId) {
		try {
			View view = activity.findViewById(viewId);
			if (view != null) {
				unbindViewReferences(view);
				if (view instanceof ViewGroup) unbindViewGroupReferences((ViewGroup) view);
			}
		}catch(Exception e) {}
	}

	private static void unbindViewGroupReferences(ViewGroup viewGroup) {
		// Each child is cleared, and its own subtree handled, before removeAllViews empties this
		// group, so the depth-first walk finishes below before detaching.
		int nrOfChildren = viewGroup.getChildCount();
		for (int i = 0; i < nrOfChildren; i++) {
			View view = viewGroup.getChildAt(i);
			unbindViewReferences(view);
			if (view instanceof ViewGroup) unbindViewGroupReferences((ViewGroup) view);
		}
		try { viewGroup.removeAllViews(); } catch (Exception e) {}
	}

	private static void unbindViewReferences(View view) {
		// Above GINGERBREAD_MR1 every step below is skipped.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) return;

		try { view.setOnClickListener(null); } catch (Exception e) {}
		try { view.setOnCreateContextMenuListener(null); } catch (Exception e) {}
		try { view.setOnFocusChangeListener(null); } catch (Exception e) {}
		try { view.setOnKeyListener(null); } catch (Exception e) {}
		try { view.setOnLongClickListener(null); } catch (Exception e) {}
		try { view.setOnClickListener(null); } catch (Exception e) {}
		try { view.setTouchDelegate(null); } catch (Exception e) {}

		Drawable background = view.getBackground();
		if (background != null) { try { background.setCallback(null); } catch (Exception e) {} }

		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			Drawable d = imageView.getDrawable();
			if (d != null) d.setCallback(null);
			// Recycling makes the bitmap unusable everywhere, so it must not be shared with a view
			// that is still shown.
			if (d instanceof BitmapDrawable) ((BitmapDrawable) d).getBitmap().recycle();
			imageView.setImageDrawable(null);

		} else if (view instanceof WebView) { // WebView destroy
			view.destroyDrawingCache();
			((WebView) view).destroy();

		}

		try { view.setBackgroundDrawable(null); } catch (Exception e) {}
		try { view.setAnimation(null); } catch (Exception e) {}
		try { view.setContentDescription(null); } catch (Exception e) {}
		try { view.setTag(null); } catch (Exception e) {}
	}
}
