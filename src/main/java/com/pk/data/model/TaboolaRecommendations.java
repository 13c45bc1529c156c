/*
 * Groups the recommendation list with its id and session.
 */
package com.pk.data.model;

import java.util.List;

public class TaboolaRecommendations {
    public String id;
    public String session;
    public List<TaboolaRecommendation> list;
}
