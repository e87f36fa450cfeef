package com.quanelio.HindiPoetryOnPhotos.model;

/**
 * The POST body of the poetry web service; the callers send it empty.
 */
public class RequestParams {
}
