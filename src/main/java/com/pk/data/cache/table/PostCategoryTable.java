/*
 * Links posts to their categories in a join table, with the post id stored as PARENT and the
 * category slug as CHILD. PostTable writes these links while inserting a post, one per category.
 * It reads them back through queryCategoriesForPost, which joins with the category table to
 * rebuild full Category objects. deleteForPost removes a post's links by its id.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.pk.data.cache.generic.Relation;
import com.pk.data.cache.generic.RelationTable;
import com.pk.data.model.Category;
import com.pk.data.model.TribunePost;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class PostCategoryTable extends RelationTable<TribunePost, Category> {
    private static SoftReference<PostCategoryTable> instance = new SoftReference<PostCategoryTable>(null);
    /**
     * Returns the shared table, making a new one when the soft reference is empty, at first use or
     * after the garbage collector cleared it.
     */
    public static PostCategoryTable get(){
        PostCategoryTable table = instance.get();
        if (table == null){
            table = new PostCategoryTable();
            instance = new SoftReference<PostCategoryTable>(table);
        }
        return table;
    }

    @Override
    public String tableName(){
        // With PostTable named POST, the result is POST_ followed by the category table's name.
        return String.format("%s_%s", PostTable.get().tableName(), CategoryTable.get().tableName());
    }

    @Override
    public Relation<TribunePost, Category> create(ContentValues cv){
        return null;
    }

    @Override
    public String parentKeyType(){
        return "INTEGER";
    }

    @Override
    public String childKeyType(){
        return "TEXT";
    }

    @Override
    public void values(TribunePost val, Category child, ContentValues cv){
        cv.put("PARENT", val.id);
        cv.put("CHILD", child.slug);
    }

    /**
     * Uses an implicit join: each link row for the post is paired with the category row whose SLUG
     * equals its CHILD, and CategoryTable builds each Category from the joined row. No links give
     * an empty list, since moveToFirst then returns false.
     */
    public List<Category> queryCategoriesForPost(String postID){
        Cursor cursor = cache().query(String.format("%s, %s", tableName(), CategoryTable.get().tableName()),
                String.format("%s.PARENT = ? AND %s.CHILD = %s.SLUG",
                        tableName(), tableName(), CategoryTable.get().tableName()), postID);
        List<Category> result = new ArrayList<Category>();
        if (cursor.moveToFirst()){
            do {
                result.add(CategoryTable.get().create(cursor));
                cursor.moveToNext();
            } while (!cursor.isAfterLast());
        }
        cursor.close();
        return result;
    }

    /**
     * Drops every link of the post, while the category rows themselves stay.
     */
    public void deleteForPost(String postId){
        cache().delete(tableName(), "PARENT=?", postId);
    }
}
