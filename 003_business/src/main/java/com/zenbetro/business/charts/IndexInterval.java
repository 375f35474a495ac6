package com.zenbetro.business.charts;

/**
 * An interval of column view indexes from <code>from</code> to <code>to</code>. A negative bound,
 * as in (-1, -1), stands for all columns. Immutable, because settings copies share it.
 */
public class IndexInterval {

    private final int from;

    private final int to;

    public IndexInterval(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }
}
