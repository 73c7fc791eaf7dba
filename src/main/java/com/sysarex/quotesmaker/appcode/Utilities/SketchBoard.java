package com.sysarex.quotesmaker.appcode.Utilities;

/**
 * Holds the drawing modes a SignaturePad can be set to.
 */
public class SketchBoard {

    public enum Mode {
        DRAW
    }
}
