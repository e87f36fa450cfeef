package com.quanelio.HindiPoetryOnPhotos.model;

/**
 * One colour of the background grid.
 */
public class BackgroundModel {

    private int colorcodes;

    public BackgroundModel(int colorcodes) {
        this.colorcodes = colorcodes;
    }

    public int getcolorcodes() {
        return colorcodes;
    }
}
