package ru.jalrovio.painting.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Replaces Robolectric's fake TabHost shadow so that the real TabHost and TabWidget run. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
