package com.pk.data.model;

import java.util.List;

/**
 * A named menu (e.g. "my-news") and its items.
 */
public class Menu {

    public String name;
    public List<MenuItem> items;

    public Menu() {
    }
}
