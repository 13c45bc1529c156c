package com.pk.data.model;

/**
 * A form field the server asks to be sent along with an upload.
 */
public class Param {

    public String key;
    public String value;
}
