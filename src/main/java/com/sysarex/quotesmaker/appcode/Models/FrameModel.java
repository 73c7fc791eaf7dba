package com.sysarex.quotesmaker.appcode.Models;

/**
 * One entry of a frame or effect list: a frame holds the full image address and its thumbnail
 * address; an effect holds only its thumbnail.
 */
public class FrameModel {

    private String frameId;
    private String thumbId;
    private String effect_thumb;

    public FrameModel(String frameId, String thumbId) {
        this.frameId = frameId;
        this.thumbId = thumbId;
    }

    public FrameModel(String effect_thumb) {
        this.effect_thumb = effect_thumb;
    }

    public String getFrameId() {
        return frameId;
    }

    public String getThumbId() {
        return thumbId;
    }

    public String getEffect_thumb() {
        return effect_thumb;
    }
}
