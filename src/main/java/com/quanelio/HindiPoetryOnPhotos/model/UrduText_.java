package com.quanelio.HindiPoetryOnPhotos.model;

import java.util.List;

/**
 * The poems that the Poetry screen lists, under its Poetry and Quotes buttons.
 */
public class UrduText_ {
    private List<String> poetry;
    private List<String> quotes;

    public List<String> getPoetry() {
        return poetry;
    }

    public void setPoetry(List<String> poetry) {
        this.poetry = poetry;
    }

    public List<String> getQuotes() {
        return quotes;
    }

    public void setQuotes(List<String> quotes) {
        this.quotes = quotes;
    }
}
