/*
 * Abstract fragment type that adds nothing to PapyrusFragment.
 */
package com.pk.ui.fragment.video;

import com.synevo.ui.fragment.PapyrusFragment;

public abstract class VideoStreamingFragment extends PapyrusFragment {
}
