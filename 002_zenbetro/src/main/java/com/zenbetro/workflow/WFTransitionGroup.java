package com.zenbetro.workflow;

/**
 * A named group of the transitions of a state. For outgoing groups the state is the index of the
 * constraint in WFState.WFStateTypes (0 All, 1 Any, 2 Alternative); for incoming groups 0 means
 * notification and 1 activating.
 */
public class WFTransitionGroup {
    private String name;
    private int state;

    public WFTransitionGroup(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String toString() {
        return name;
    }
}
