/*
 * Base for one video page. Once the view exists, it reads the post and the video item back from
 * the arguments under the keys "POST" and "VideoItem". setOnscreen and start do nothing here, and
 * subclasses may override them.
 */
package com.pk.ui.fragment.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.synevo.ui.fragment.PapyrusFragment;
import com.pk.data.model.TribunePost;
import com.pk.data.model.video.VideoItem;

public abstract class VideoFragment extends PapyrusFragment {

    protected TribunePost post;
    protected VideoItem video;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.post = getArguments().getParcelable("POST");
        this.video = getArguments().getParcelable("VideoItem");
    }

    public void setOnscreen(boolean onscreen) {

    }

    public void start() {

    }
}
