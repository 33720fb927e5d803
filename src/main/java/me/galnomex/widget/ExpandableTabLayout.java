package me.galnomex.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Expandable layout for the episode picker: the header holds the tab row (or the page gallery),
 * the content the episode number grid. It behaves as ExpandableLayout.
 */
public class ExpandableTabLayout extends ExpandableLayout {

    public ExpandableTabLayout(Context context) {
        super(context);
    }

    public ExpandableTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
