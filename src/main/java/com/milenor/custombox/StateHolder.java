package com.milenor.custombox;

/**
 * The EventBus event VodActivity subscribes to: state 1 asks it to show its lists again.
 */
public class StateHolder {
    /**
     * Final, so a subscriber cannot change a posted event.
     */
    private final int state;

    public StateHolder(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
