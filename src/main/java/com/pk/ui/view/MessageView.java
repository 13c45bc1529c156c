/*
 * Shows one of a fixed set of empty, error, success and coaching states in a single layout of
 * image, title, message and optional button. init inflates view_message into this FrameLayout and
 * binds the four fields. Each bindX method then calls reset to hide the button and fills image,
 * title and message from resources. It shows and wires the button only for states that take a
 * click listener. Most binders return this so the call can be chained; the bindCoach... methods,
 * bindNoMyFeedCategories and bindLocationPermissionDenied return void.
 */
package com.pk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pk.R;

public class MessageView extends FrameLayout {

    /**
     * Filled by ButterKnife.bind in init from the children with these ids, so every binder relies
     * on init having run.
     */
    @BindView(R.id.message_image) ImageView mImage;
    @BindView(R.id.message_title) TextView mTitle;
    @BindView(R.id.message_button) Button mButton;
    @BindView(R.id.message_message) TextView mMessage;

    /**
     * Constructor for creating the view in code; both constructors end in init so each instance
     * has its children bound before any binder is called.
     */
    public MessageView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructor used when the view is inflated from XML with attributes.
     */
    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With this as root, the layout's children are attached to this frame and the returned
        // view is the frame itself, so the ids are then searched among its children.
        View view = inflate(context, R.layout.view_message, this);
        // Must follow inflation: binding looks up required ids, and a missing id makes the binding
        // throw instead of leaving a field null.
        ButterKnife.bind(this, view);
    }

    /**
     * Hides the button only; text and listener from an earlier bind stay on it until a binder that
     * shows the button sets them again.
     */
    private void reset() {
        mButton.setVisibility(GONE);
    }

    public MessageView bindNoStories(String categoryName) {
        reset();
        mImage.setImageResource(R.drawable.ico_empty_no_article);
        mTitle.setText(R.string.no_stories_title);
        // The category name is appended with no separator, so any spacing must be part of the
        // resource text; a null name is appended as the text "null" by string concatenation.
        mMessage.setText(getResources().getString(R.string.no_stories_message) + categoryName);
        return this;
    }

    public MessageView bindNoCategories() {
        reset();
        mImage.setImageResource(R.drawable.ico_empty_no_article);
        mTitle.setText(R.string.no_categories_title);
        mMessage.setText(R.string.no_categories_message);
        return this;
    }

    public MessageView bindNoBookmarks() {
        reset();
        mImage.setImageResource(R.drawable.ico_empty_saved);
        mTitle.setText(R.string.no_bookmarks_title);
        mMessage.setText(R.string.no_bookmarks_message);
        return this;
    }

    public MessageView bindNoLiveStream() {
        reset();
        mImage.setImageResource(R.drawable.ico_empty_no_livestream);
        mTitle.setText(R.string.no_livestream_title);
        // Built by concatenation: message resource, then the app name, then a period.
        mMessage.setText(getResources().getString(R.string.no_livestream_message) + getResources().getString(R.string.app_name) + ".");
        return this;
    }

    public MessageView bindNoSearchResults() {
        reset();
        mImage.setImageResource(R.drawable.ico_empty_search);
        mTitle.setText(R.string.no_search_results_title);
        mMessage.setText(R.string.no_search_results_message);
        return this;
    }

    public MessageView bindNoNetwork() {
        reset();
        mImage.setImageResource(R.drawable.ico_empty_network);
        mTitle.setText(R.string.no_network_title);
        mMessage.setText(R.string.no_network_message);
        return this;
    }

    public MessageView bindNoWeather() {
        reset();
        mImage.setImageResource(R.drawable.ico_empty_weather);
        mTitle.setText(R.string.no_weather_title);
        mMessage.setText(getResources().getString(R.string.no_weather_message) + getResources().getString(R.string.app_name) + ".");
        return this;
    }

    /**
     * The only state before bindLocationOff that shows the button; the listener is set as given,
     * and null leaves the button with no click handling.
     */
    public MessageView bindStorySaved(final OnClickListener onClickListener) {
        reset();
        mImage.setImageResource(R.drawable.success_story_saved);
        mTitle.setText(R.string.story_saved_title);
        mMessage.setText(R.string.story_saved_message);
        // Re-shown after reset because this state offers an action.
        mButton.setVisibility(VISIBLE);
        mButton.setText(R.string.story_saved_button);
        mButton.setOnClickListener(onClickListener);
        return this;
    }

    public MessageView bindStorySubmitted() {
        reset();
        mImage.setImageResource(R.drawable.success_story_submitted);
        mTitle.setText(R.string.story_submitted_title);
        mMessage.setText(R.string.story_submitted_message);
        mButton.setVisibility(GONE);
        return this;
    }

    public MessageView bindStorySubmitFailed() {
        reset();
        mImage.setImageResource(R.drawable.ico_empty_no_article);
        mTitle.setText(R.string.story_submit_failed_title);
        mMessage.setText(R.string.story_submit_failed_message);
        mButton.setVisibility(GONE);
        return this;
    }

    /**
     * Shares the submitted image and title; only the message tells a correction from a story.
     */
    public MessageView bindCorrectionSubmitted() {
        reset();
        mImage.setImageResource(R.drawable.success_story_submitted);
        mTitle.setText(R.string.story_submitted_title);
        mMessage.setText(R.string.story_correction_submitted_message);
        mButton.setVisibility(GONE);
        return this;
    }

    /**
     * Shares the failed image and title with bindStorySubmitFailed; only the message differs.
     */
    public MessageView bindCorrectionSubmittedFailed() {
        reset();
        mImage.setImageResource(R.drawable.ico_empty_no_article);
        mTitle.setText(R.string.story_submit_failed_title);
        mMessage.setText(R.string.story_correction_submitted_message_failed);
        mButton.setVisibility(GONE);
        return this;
    }

    /**
     * Same image and title as bindNoStories, but with a fixed message and no category name.
     */
    public MessageView bindNoStoriesNearMe() {
        reset();
        mImage.setImageResource(R.drawable.ico_empty_no_article);
        mTitle.setText(R.string.no_stories_title);
        mMessage.setText(R.string.no_stories_near_me);
        mButton.setVisibility(GONE);
        return this;
    }

    public MessageView bindNoLocation() {
        reset();
        mImage.setImageResource(R.drawable.ico_empty_location);
        mTitle.setText(R.string.no_location_title);
        mMessage.setText(R.string.no_location_resolved);
        mButton.setVisibility(GONE);
        return this;
    }

    /**
     * Button text and listener are set here, so the caller decides what enabling location does.
     */
    public MessageView bindLocationOff(final OnClickListener onClickListener) {
        reset();
        mImage.setImageResource(R.drawable.ico_no_location);
        mTitle.setText(R.string.location_off_title);
        mMessage.setText(R.string.location_off);
        mButton.setVisibility(VISIBLE);
        mButton.setText(R.string.enable_location);
        mButton.setOnClickListener(onClickListener);
        return this;
    }

    public MessageView bindMyFeedNotConfigured() {
        reset();
        mImage.setImageResource(R.drawable.mynews_empty);
        mTitle.setText(R.string.my_feed_not_configured_title);
        mMessage.setText(R.string.my_feed_not_configured);
        mButton.setVisibility(GONE);
        return this;
    }

    public void bindCoachMyNews(OnClickListener onClickListener) {
        reset();
        mImage.setImageResource(R.drawable.mynews_onboarding);
        mTitle.setText(R.string.coach_my_news_title);
        mMessage.setText(R.string.coach_my_news_detail);
        mButton.setVisibility(VISIBLE);
        mButton.setText(R.string.coach_my_news_button);
        mButton.setOnClickListener(onClickListener);
    }

    public void bindNoMyFeedCategories() {
        reset();
        mImage.setImageResource(R.drawable.mynews_error);
        mTitle.setText(R.string.my_feed_not_available_title);
        mMessage.setText(R.string.my_feed_not_available_detail);
        mButton.setVisibility(GONE);
    }

    /**
     * The title resource is used as a format string with the app name as its argument; the message
     * reuses the location-off text.
     */
    public void bindLocationPermissionDenied(final OnClickListener onClickListener) {
        reset();
        mImage.setImageResource(R.drawable.ico_no_location);
        mTitle.setText(String.format(getResources().getString(R.string.location_permission_denied), getResources().getString(R.string.app_name)));
        mMessage.setText(R.string.location_off);
        mButton.setVisibility(VISIBLE);
        mButton.setText(R.string.ask_again);
        mButton.setOnClickListener(onClickListener);
    }

    public void bindCoachPushNotifications(OnClickListener onClickListener) {
        reset();
        mImage.setImageResource(R.drawable.ico_alerts);
        mTitle.setText(R.string.coach_alerts_title);
        mMessage.setText(R.string.coach_alerts_detail);
        mButton.setVisibility(VISIBLE);
        mButton.setText(R.string.coach_alerts_button);
        mButton.setOnClickListener(onClickListener);
    }

    /**
     * Sets title, message and button only; no image resource is set here.
     */
    public void bindCoachCoupons(OnClickListener onClickListener) {
        reset();
        mTitle.setText(R.string.coach_coupon_title);
        mMessage.setText(R.string.coach_coupon_detail);
        mButton.setVisibility(VISIBLE);
        mButton.setText(R.string.coach_coupon_button);
        mButton.setOnClickListener(onClickListener);
    }
}
