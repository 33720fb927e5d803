/*
 * Stand-in for the old ijkplayer's tv.danmaku.ijk.media.player.option.AvFormatOption: one
 * demuxer option as a name and a value.
 */
package tv.danmaku.ijk.media.player.option;

public interface AvFormatOption {
    String getName();

    String getValue();
}
