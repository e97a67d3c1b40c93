package ru.jalrovio.painting.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Replaces Robolectric's fake TabSpec shadow so that the real TabSpec builds the indicators. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
