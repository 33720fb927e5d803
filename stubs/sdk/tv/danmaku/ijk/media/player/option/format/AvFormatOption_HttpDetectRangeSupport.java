/*
 * Stand-in for the old ijkplayer's
 * tv.danmaku.ijk.media.player.option.format.AvFormatOption_HttpDetectRangeSupport.
 */
package tv.danmaku.ijk.media.player.option.format;

import tv.danmaku.ijk.media.player.option.AvFormatOption;

public class AvFormatOption_HttpDetectRangeSupport implements AvFormatOption {
    public static AvFormatOption_HttpDetectRangeSupport Enable = new AvFormatOption_HttpDetectRangeSupport("1");

    private final String mValue;

    private AvFormatOption_HttpDetectRangeSupport(String value) {
        mValue = value;
    }

    @Override
    public String getName() {
        return "http-detect-range-support";
    }

    @Override
    public String getValue() {
        return mValue;
    }
}
