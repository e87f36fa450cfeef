/*
 * Gson maps the JSON by these field names, so renaming rumiQuotes or quotes breaks parsing. The
 * outer and middle objects share the key rumiQuotes.
 */
package com.quanelio.HindiPoetryOnPhotos.model;

import java.util.List;

/**
 * The poetry web service's answer: {"rumiQuotes":{"rumiQuotes":{"quotes":[...]}}}.
 */
public class ApiResponse {
    private RumiQuotes rumiQuotes;

    public RumiQuotes getRumiQuotes() {
        return rumiQuotes;
    }

    public static class RumiQuotes {
        private Quotes rumiQuotes;

        public Quotes getRumiQuotes() {
            return rumiQuotes;
        }
    }

    public static class Quotes {
        private List<String> quotes;

        public List<String> getQuotes() {
            return quotes;
        }
    }
}
