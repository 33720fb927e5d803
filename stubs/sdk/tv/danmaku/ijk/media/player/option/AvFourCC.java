/*
 * Stand-in for the old ijkplayer's tv.danmaku.ijk.media.player.option.AvFourCC: overlay pixel
 * format codes.
 */
package tv.danmaku.ijk.media.player.option;

public class AvFourCC {
    public static int SDL_FCC_RV32 = 0x32335652;
}
