// Stand-in for the Progress Activity library (com.vlonjatg.progressactivity), which no registry serves.
package com.vlonjatg.progressactivity;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the Progress Activity library's (com.vlonjatg.progressactivity)
 * ProgressConstraintLayout. The library's base class, android.support.constraint.ConstraintLayout,
 * is not on the class path, so this one is a ProgressRelativeLayout with the same states.
 */
public class ProgressConstraintLayout extends ProgressRelativeLayout {

    public ProgressConstraintLayout(Context context) {
        super(context);
    }

    public ProgressConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
