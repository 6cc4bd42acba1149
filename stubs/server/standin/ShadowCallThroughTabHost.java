package standin;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import android.widget.TabHost;

/**
 * Host support for Robolectric: its own TabHost shadow never starts a tab's content; this one lets the
 * real TabHost (and, below, TabSpec) run, so tabs whose content is an Intent reach LocalActivityManager.
 */
@Implements(TabHost.class)
public class ShadowCallThroughTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class CallThroughTabSpec {
	}
}
