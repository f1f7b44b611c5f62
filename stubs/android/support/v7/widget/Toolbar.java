// Stand-in for appcompat's Toolbar: the framework android.widget.Toolbar under the support name.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This stub needs API 21, while appcompat's Toolbar works on older releases.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
