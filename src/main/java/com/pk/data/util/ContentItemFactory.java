/*
 * Maps a content item's type string to its concrete ContentItem subclass for three sources: Gson
 * JSON, an Android Parcel and a ContentValues row. Each path switches on the same type names, and
 * iframe, oembed and any unknown type fall back to WebViewContentItem. The JSON path turns items
 * that carry a tweet_id into type twitter, so the parcel and row paths, which switch on the stored
 * type, later rebuild them as TwitterContentItem. The parcel path relies on
 * ContentItem.writeToParcel writing the type first.
 */
package com.pk.data.util;

import android.content.ContentValues;
import android.os.Parcel;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.pk.data.model.content.BlockQuoteContentItem;
import com.pk.data.model.content.ContentItem;
import com.pk.data.model.content.GalleryContentItem;
import com.pk.data.model.content.ImageContentItem;
import com.pk.data.model.content.ParagraphContentItem;
import com.pk.data.model.content.TwitterContentItem;
import com.pk.data.model.content.WebViewContentItem;

import java.lang.reflect.Type;

public class ContentItemFactory implements JsonDeserializer<ContentItem> {

    /**
     * Picks the subclass from the JSON type member and lets Gson fill it through
     * context.deserialize. The cast needs a JSON object. If the type member is missing, obj.get
     * returns null and the getAsString call throws.
     */
    @Override
    public ContentItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ContentItem item;
        JsonObject obj = (JsonObject) json;
        String type = obj.get("type").getAsString();
        switch (type) {
            case "paragraph":
                item = context.deserialize(json, ParagraphContentItem.class);
                break;
            case "image":
                item = context.deserialize(json, ImageContentItem.class);
                break;
            case "blockquote":
                item = context.deserialize(json, BlockQuoteContentItem.class);
                break;
            case "gallery":
                item = context.deserialize(json, GalleryContentItem.class);
                break;
            case "iframe":
            case "oembed":
            default:
                // Any other type that has a tweet_id member becomes a Twitter item. The type
                // property is rewritten on obj, which is the same object as json, so the
                // deserialized item's type field reads twitter and the other two paths later
                // rebuild it as TwitterContentItem. Without a tweet_id the original type is kept,
                // for example iframe.
                if (obj.get("tweet_id") != null) {
                    obj.addProperty("type", "twitter");
                    item = context.deserialize(json, TwitterContentItem.class);
                } else {
                    item = context.deserialize(json, WebViewContentItem.class);
                }
                break;
        }
        return item;
    }

    /**
     * Reads the type string that ContentItem.writeToParcel put first, then hands the rest of the
     * parcel to the subclass constructor. ContentItem's own constructor does not read type, so it
     * is assigned here afterwards. Unknown types become WebViewContentItem but keep their own type
     * string, and a null type makes the switch throw a NullPointerException.
     */
    public static ContentItem createFromParcel(Parcel in) {
        ContentItem item;
        String type = in.readString();
        switch (type) {
            case "paragraph":
                item = new ParagraphContentItem(in);
                break;
            case "image":
                item = new ImageContentItem(in);
                break;
            case "blockquote":
                item = new BlockQuoteContentItem(in);
                break;
            case "gallery":
                item = new GalleryContentItem(in);
                break;
            case "twitter":
                item = new TwitterContentItem(in);
                break;
            case "iframe":
            case "oembed":
            default:
                item = new WebViewContentItem(in);
                break;
        }
        item.type = type;
        return item;
    }

    /**
     * Rebuilds an item from a row whose TYPE, CONTENT and URL columns hold its fields, plus
     * TWEET_ID for twitter items. As in createFromParcel, unknown types map to WebViewContentItem
     * with their type string kept, and a null TYPE makes the switch throw.
     */
    public static ContentItem createFromValues(ContentValues values) {
        String type = values.getAsString("TYPE");
        ContentItem item;
        switch (type) {
            case "paragraph":
                item = new ParagraphContentItem();
                break;
            case "image":
                item = new ImageContentItem();
                break;
            case "blockquote":
                item = new BlockQuoteContentItem();
                break;
            case "gallery":
                item = new GalleryContentItem();
                break;
            case "twitter":
                item = new TwitterContentItem();
                ((TwitterContentItem) item).tweetID = values.getAsString("TWEET_ID");
                break;
            case "iframe":
            case "oembed":
            default:
                item = new WebViewContentItem();
                break;
        }
        item.type = type;
        item.content = values.getAsString("CONTENT");
        item.url = values.getAsString("URL");
        return item;
    }
}
