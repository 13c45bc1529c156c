/*
 * Wraps a single value of type T in a field named data.
 */
package com.pk.data.model;

public class Data<T> {

    public T data;
}
