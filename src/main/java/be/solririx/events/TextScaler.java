/*
 * Makes text in a view hierarchy 20% larger when the app's large-text preference is on, by walking
 * every nested ViewGroup and scaling each TextView leaf. With the preference off, the view is
 * returned unchanged.
 */
package be.solririx.events;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TextScaler {

    /**
     * Returns null for a null context or view, otherwise the same view it was given. Each call
     * scales the current size again, so two calls on one view give 1.44 times the size.
     */
    public static View scaleText(final Context context, final View view) {
        if (context == null || view == null) {
            return null;
        }

        if (isLargeTextEnabled(context)) {
            scaleViewTree(view);
        }

        return view;
    }

    private static void scaleViewTree(final View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();

            for (int i = 0; i < childCount; i++) {
                scaleViewTree(viewGroup.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            float originalTextSize = textView.getTextSize();

            // getTextSize is in pixels, so the new size is set in pixels as well; for example, 40
            // px becomes 48 px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize * 1.2f);
        }
    }

    private static boolean isLargeTextEnabled(final Context context) {
        return AppComponents.getInstance(context).getPrefs().isTextLarge();
    }


}
