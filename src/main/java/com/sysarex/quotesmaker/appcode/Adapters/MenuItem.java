/*
 * Holds an Integer image reference paired with an int position, both fixed at construction and
 * read through two getters.
 */
package com.sysarex.quotesmaker.appcode.Adapters;

public class MenuItem {

    private Integer imageUrl;

    private  int pos;

    public MenuItem(Integer imageUrl, int pos) {
        this.imageUrl = imageUrl;
        this.pos =pos;

    }

    public Integer getImageUrl() {
        return imageUrl;
    }

    public int getPos(){
        return pos;
    }
}
