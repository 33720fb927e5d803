package me.galnomex.fragments;

import me.galnomex.base.GalnoMexFragment;

/**
 * Declares no members, so it behaves exactly as GalnoMexFragment.
 */
public class MessageLetterFragment extends GalnoMexFragment {
}
