package com.zenbetro.business.charts;

import java.util.StringTokenizer;

/**
 * A position is a vertex index plus a relative position, written as "index,relativePosition"; for
 * example, index 3 and 0.5 give "3,0.5".
 */
public class Position {
    /** Separator in position format. */
    public static final String SEPARATOR = ","; //$NON-NLS-1$

    /**
     * Index of vertex.
     */
    private int _index;

    /**
     * Relative position of point beginning from left upper corner.
     */
    private double _relativePosition;

    /**
     * Construct position object.
     *
     * @param position          position string
     * @exception               IllegalArgumentException thrown if can not parse
     *                          the position
     */
    public Position(String position) {
        parsePosition(position);
    }

    /**
     * Construct position object.
     *
     * @param index             index of a vertex
     * @param relativePosition  vertex relative position
     */
    public Position(int index, double relativePosition) {
        setIndex(index);
        setRelativePosition(relativePosition);
    }

    /**
     * Get position's index of vertex.
     *
     * @return position's index
     */
    public int getIndex() {
        return _index;
    }

    /**
     * Set position's index.
     *
     * @param index         position's index
     */
    public void setIndex(int index) {
        _index = index;
    }

    /**
     * Get relative position for index vertex.
     *
     * @return              relative position for index vertex
     */
    public double getRelativePosition() {
        return _relativePosition;
    }

    /**
     * Set relative position for point beginning from left upper corner.
     *
     * @param relativePosition      relative position form left upper corner
     */
    public void setRelativePosition(double relativePosition) {
        _relativePosition = relativePosition;
    }

    /**
     * Set position.
     *
     * @param position              new position
     * @exception                   IllegalArgumentException thrown in case
     *                              of invalid argument passed
     */
    public void setPosition(String position) {
        parsePosition(position);
    }

    /**
     * Get position string.
     *
     * @return                      position string
     */
    public String getPosition() {
        // The output is the format parsePosition reads back. Double.toString may produce exponent
        // notation such as "1.0E-4", which Double.parseDouble accepts.
        return new StringBuffer("") //$NON-NLS-1$
            .append(_index).append(SEPARATOR).append(_relativePosition)
            .toString();
    }

    /**
     * Get string representation of this position.
     *
     * @return                      string representation
     */
    public String toString() {
        return getPosition();
    }

    /**
     * Parse position.
     *
     * @param position              position string
     * @exception                   IllegalArgumentException in case of invalid
     *                              format
     */
    protected void parsePosition(String position) {
        // Both fields are reset first, so a null string or missing tokens leave 0 and 0.0. If the
        // second token fails to parse, the index has already been taken from the first.
        _index = 0;
        _relativePosition = 0.0;
        if (position != null) {
            // StringTokenizer skips empty tokens, so ",0.5" yields "0.5" as the index token and
            // fails. Tokens after the second are ignored.
            StringTokenizer st = new StringTokenizer(position, SEPARATOR);
            try {
                if (st.hasMoreTokens()) {
                    _index = Integer.parseInt(st.nextToken());
                }
            }
            catch (Exception e) {
                // The cause's text is copied into the message; the cause itself is not kept.
                throw new IllegalArgumentException(
                        new StringBuffer("Can not parse index: ") //$NON-NLS-1$
                            .append(e).toString());
            }
            try {
                if (st.hasMoreTokens()) {
                    _relativePosition = Double.parseDouble(st.nextToken());
                }
            }
            catch (Exception e) {
                throw new IllegalArgumentException(
                        new StringBuffer("Can not parse relative position: ") //$NON-NLS-1$
                            .append(e).toString());
            }
        }
    }
}

//=============================================================================
// end of file Position.java
//=============================================================================
