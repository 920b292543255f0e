/*
 * Two shadows that override no method, so Robolectric runs TabHost and TabHost.TabSpec with the
 * framework's own code beyond what ShadowViewGroup adds.
 */
package com.eltanix.pptp;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Empty shadows, named in robolectric.properties, in place of Robolectric's TabHost shadow, which
 * never puts the tab indicators into the TabWidget: the real TabHost runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
