package me.galnomex.otto;

import com.squareup.otto.Bus;

/**
 * Holds the one event bus the player screen and its tag views share. Events are posted and
 * received on the main thread.
 */
public final class BusProvider {
    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
