// Stand-in for the Nativo native-ad SDK (net.nativo.sdk.NativoAdData): a sponsored article. The
// house ad points at the section URL itself and its "preview.png", both served by the backend stand-in.
package net.nativo.sdk;

import android.net.Uri;

import java.io.Serializable;
import java.util.Date;

public class NativoAdData implements Serializable {

    public boolean isAdContentAvailable;
    public String title;
    public String authorName;
    public Date date;
    public String previewImageURL;
    public String sponsoredArticleURL;

    static NativoAdData houseAd(String section) {
        Uri uri = Uri.parse(section);
        NativoAdData ad = new NativoAdData();
        ad.isAdContentAvailable = true;
        ad.sponsoredArticleURL = section;
        ad.previewImageURL = uri.buildUpon().appendPath("preview.png").build().toString();
        ad.title = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : section;
        ad.authorName = uri.getHost();
        ad.date = new Date();
        return ad;
    }
}
