/*
 * Stores an ordered list of children for each parent, one row per child holding the parent's key
 * in PARENT, its list position in INX and the subclass's child columns. Reading back queries the
 * rows for a parent key ordered by INX, rebuilds IndexedRelations with a null parent, sorts them
 * by index and returns only the children.
 */
package com.pk.data.cache.generic;

import android.content.ContentValues;
import android.database.Cursor;

import com.synevo.util.PapyrusUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class CollectionTable<Parent, Child> extends CacheTable<IndexedRelation<Parent, Child>> {

    public abstract String parentKey(Parent parent);
    public abstract void childValues(Child child, ContentValues values);
    public abstract Child createItem(ContentValues values);

    @Override public void values(IndexedRelation<Parent, Child> parentChildRelation, ContentValues values) {

        values(parentChildRelation.parent, parentChildRelation.inx, values);
        childValues(parentChildRelation.child, values);
    }

    public void insert(Parent parent, List<Child> children) {

        // When PapyrusUtil.isEmpty reports the list empty, nothing is inserted and onInsertChild
        // never runs.
        if (! PapyrusUtil.isEmpty(children))

            for (int i = 0; i < children.size(); i ++) {

                // Example: children [a, b] for parent p give rows (key of p, 0, a) and (key of p,
                // 1, b), and onInsertChild runs after each row.
                super.insert(new IndexedRelation<>(parent, i, children.get(i)));

                onInsertChild(children.get(i));
            }
    }

    public void values(Parent parent, int inx, ContentValues values) {

        values.put("PARENT", parentKey(parent));
        values.put("INX", inx);
    }

    @Override public IndexedRelation<Parent, Child> create(ContentValues values) {

        // The parent object is not stored, so it stays null; only the index and the child are
        // rebuilt.
        return new IndexedRelation<>(null, values.getAsInteger("INX"), createItem(values));
    }

    public void onInsertChild(Child child) {}

    public List<Child> queryByParentID(String parentID) {

        List<IndexedRelation<Parent, Child>> result = new ArrayList<>();

        Cursor cursor = cache().queryOrdered(tableName(), "INX ASC", "PARENT=?", parentID);

        if (cursor.moveToFirst())
            do {
                result.add(create(cursor));
                cursor.moveToNext();
            }
            while (!cursor.isAfterLast());

        cursor.close();

        // Sorting by inx repeats the INX ASC order in memory.
        Collections.sort(result);

        List<Child> children = new ArrayList<>();

        for (IndexedRelation<Parent, Child> relation : result)
            children.add(relation.child);

        return children;
    }
}
