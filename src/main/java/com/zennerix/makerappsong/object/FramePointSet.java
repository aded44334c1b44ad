/*
 * Holds four public int values, top, left, width and height, all starting at zero.
 */
package com.zennerix.makerappsong.object;

public class FramePointSet {

    public int top;
    public int left;
    public int width;
    public int height;


    public FramePointSet() {
    }

}
