/*
 * Base for tables whose rows tie a parent to a child. Each Relation pair is split into the
 * three-argument values() call, and the column list is the subclass's child columns preceded by a
 * PARENT column.
 */
package com.pk.data.cache.generic;

import android.content.ContentValues;

public abstract class ChildTable<Parent, Child> extends CacheTable<Relation<Parent, Child>> {

    public abstract String[] childColumns();

    public abstract ContentValues values(Parent parent, Child child, ContentValues values);

    public abstract String parentKeyType();

    @Override public void values(Relation<Parent, Child> parentChildRelation, ContentValues values) {

        values(parentChildRelation.parent, parentChildRelation.child, values);
    }

    public void insert(Parent parent, Child child) {

        super.insert(new Relation<>(parent, child));
    }

    @Override public final String[] columnDeclaration() {

        String[] childColumns = childColumns();

        String[] columns = new String[childColumns.length + 1];

        // Example: parentKeyType() "TEXT" with child columns {"NAME TEXT"} gives {"PARENT TEXT",
        // "NAME TEXT"}.
        columns[0] = String.format("PARENT %s", parentKeyType());

        for (int i = 0; i < childColumns.length; i ++) columns[i + 1] = childColumns[i];

        return columns;
    }
}
