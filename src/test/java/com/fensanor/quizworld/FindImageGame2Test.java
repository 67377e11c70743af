/*
 * Checks under Robolectric that the second find-image screen starts and shows its layout.
 */
package com.fensanor.quizworld;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fensanor.quizworld.ui.V2.FindImageGame2Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** FindImageGame2Activity, the second find-image screen: it shows its layout. */
public class FindImageGame2Test extends ServerTestBase {

    @Test
    public void showsItsLayout() {
        // setup() runs create, start and resume, so the layout is attached and visible before the
        // check.
        FindImageGame2Activity screen = Robolectric.buildActivity(FindImageGame2Activity.class).setup().get();

        ViewGroup content = screen.findViewById(android.R.id.content);
        // The content root's first child is the inflated layout, and isShown also needs every
        // ancestor to be visible.
        assertTrue(content.getChildAt(0) instanceof FrameLayout && content.getChildAt(0).isShown());
    }
}
