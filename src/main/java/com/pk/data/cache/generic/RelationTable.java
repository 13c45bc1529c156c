/*
 * Base for link tables that pair a parent key with a child key. Each Relation becomes one row
 * through the three-argument values(), and (PARENT, CHILD) is the primary key, so each
 * parent-child pair has at most one row.
 */
package com.pk.data.cache.generic;

import android.content.ContentValues;

public abstract class RelationTable<Parent, Child> extends CacheTable<Relation<Parent, Child>> {

    public abstract String parentKeyType();
    public abstract String childKeyType();
    public abstract void values(Parent parent, Child child, ContentValues values);

    @Override public void values(Relation<Parent, Child> parentChildRelation, ContentValues values) {

        values(parentChildRelation.parent, parentChildRelation.child, values);
    }

    public void insert(Parent parent, Child child) {

        super.insert(new Relation<>(parent, child));
    }

    @Override public String[] columnDeclaration() {

        return new String[] {String.format("PARENT %s", parentKeyType()), String.format("CHILD %s", childKeyType()), "PRIMARY KEY (PARENT, CHILD)"};
    }
}
