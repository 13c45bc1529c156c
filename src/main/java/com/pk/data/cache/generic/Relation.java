/*
 * Mutable pair of a parent and a child, used as the row item of the relation tables.
 */
package com.pk.data.cache.generic;

public class Relation<Parent, Child> {

    public Parent parent;
    public Child child;

    public Relation(Parent parent, Child child) {

        this.parent = parent;
        this.child = child;
    }
}
