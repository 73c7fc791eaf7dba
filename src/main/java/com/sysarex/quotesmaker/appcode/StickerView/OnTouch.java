package com.sysarex.quotesmaker.appcode.StickerView;

/**
 * Hook that takes the current sticker out of edit mode.
 */
public interface OnTouch {
    void removeBorder();
}
