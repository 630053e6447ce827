package standin;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Puts Android's own TabHost (and TabSpec) back under Robolectric, whose ShadowTabHost keeps tabs in a list of
 * its own and has no TabWidget outside an Activity (the emoji palette's tabs live in the input
 * method's window). Named in robolectric.properties, so it holds for every test and the start.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
    /** And its own TabSpec, whose indicator goes into the TabWidget. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
