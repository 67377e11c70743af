package com.fensanor.quizworld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.fensanor.quizworld.ui.MainPreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Welcome, the launcher: language, version check and routing. */
public class WelcomeTest extends ServerTestBase {

    @Test
    public void firstRunAsksTheLanguageThenChecksTheVersionAndOpensTheIntro() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, languages.getAdapter().getCount());

        languages.performItemClick(null, 0, 0);

        assertEquals("eng", context.getSharedPreferences("lucky_quizworld", Context.MODE_PRIVATE).getString("lang", ""));
        Intent next = await(() -> shadowOf(welcome).getNextStartedActivity());
        assertEquals(MainPreviewActivity.class.getName(), next.getComponent().getClassName());
    }
}
