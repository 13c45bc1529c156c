/*
 * Declares an empty public class with no fields or methods.
 */
package com.pk.data;

public class PostDataSource {}
