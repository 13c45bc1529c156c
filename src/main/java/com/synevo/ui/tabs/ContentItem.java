/*
 * Pairs a tab title with a factory method that each subclass implements to build that tab's
 * fragment.
 */
package com.synevo.ui.tabs;

import com.synevo.ui.fragment.PapyrusFragment;

/**
 * Item for tabbed pages
 */
public abstract class ContentItem {
        private String mTitle;

        public ContentItem(String title) {
            this.mTitle = title;
        }

        public String getTitle() { return mTitle; }

        public abstract PapyrusFragment newInstance();
}
