/*
 * Turns a video record into the matching VideoItem subtype from its type string, whether the
 * record arrives as Gson JSON, a Parcel or ContentValues. All three paths dispatch the same way:
 * "ooyala" yields OoyalaVideoItem, "youtube" yields YoutubeVideoItem, and every other string,
 * listed or not, yields WebVideoItem. Each path then writes the original type string onto the
 * item, so an unlisted value such as "dailymotion" still becomes a WebVideoItem whose type reads
 * "dailymotion".
 */
package com.pk.data.util;

import android.content.ContentValues;
import android.os.Parcel;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.pk.data.model.video.OoyalaVideoItem;
import com.pk.data.model.video.VideoItem;
import com.pk.data.model.video.WebVideoItem;
import com.pk.data.model.video.YoutubeVideoItem;

import java.lang.reflect.Type;

public class VideoItemFactory implements JsonDeserializer<VideoItem> {

    @Override
    public VideoItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObject = (JsonObject) json;

        String type = jsonObject.get("type").getAsString();
        VideoItem videoItem;

        switch (type) {
            case "ooyala":
                videoItem = context.deserialize(json, OoyalaVideoItem.class);
                break;
            case "youtube":
                videoItem = context.deserialize(json, YoutubeVideoItem.class);
                break;
            case "ndn":
            case "van":
            case "vimeo":
            case "webvideo":
            default:
                videoItem = context.deserialize(json, WebVideoItem.class);
                break;
        }

        videoItem.type = type;

        return videoItem;
    }

    public static VideoItem createFromParcel(Parcel in) {

        // The type string has to be the first value in the parcel, because the chosen constructor
        // receives the same parcel and reads the rest from where this read stopped.
        String type = in.readString();
        VideoItem videoItem;

        switch (type) {
            case "ooyala":
                videoItem = new OoyalaVideoItem(in);
                break;
            case "youtube":
                videoItem = new YoutubeVideoItem(in);
                break;
            case "ndn":
            case "van":
            case "vimeo":
            case "webvideo":
            default:
                videoItem = new WebVideoItem(in);
                break;
        }

        videoItem.type = type;

        return videoItem;
    }

    public static VideoItem createFromValues(ContentValues values) {

        String type  = values.getAsString("TYPE");

        VideoItem videoItem;

        switch (type) {
            case "ooyala":
                videoItem = new OoyalaVideoItem();
                break;
            case "youtube":
                videoItem = new YoutubeVideoItem();
                break;
            case "ndn":
            case "van":
            case "vimeo":
            case "webvideo":
            default:
                videoItem = new WebVideoItem();
                break;
        }

        videoItem.type = type;
        // Only TYPE, CONTENT, CODE and PID are read from the values; any other field keeps
        // whatever the no-argument constructor set.
        videoItem.content = values.getAsString("CONTENT");
        videoItem.code = values.getAsString("CODE");
        videoItem.pid = values.getAsString("PID");

        return videoItem;
    }

}
