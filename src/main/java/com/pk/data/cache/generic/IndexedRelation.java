/*
 * Relation with a list position inx; compareTo orders by inx ascending, so sorting a list of these
 * restores the list order.
 */
package com.pk.data.cache.generic;

public class IndexedRelation<Parent, Child> extends Relation<Parent, Child> implements Comparable<IndexedRelation<Parent, Child>> {

    public int inx;

    public IndexedRelation(Parent parent, int inx, Child child) { super(parent, child); this.inx = inx; }

    @Override public int compareTo(IndexedRelation<Parent, Child> that) { return this.inx < that.inx ? -1 : this.inx == that.inx ? 0 : 1; }
}
