/*
 * Stand-in for the old ijkplayer's tv.danmaku.ijk.media.widget.OutlineTextView, a TextView for
 * subtitles drawn with an outline. The stand-in draws it as a plain TextView.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class OutlineTextView extends TextView {
    public OutlineTextView(Context context) {
        super(context);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
