package app.navigation4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.pelrevan.android.R;

/**
 * The ids that the holder classes carry are the ids that aapt gives the resources of the same name
 * (res/values/public.xml), both in R and in the resource table that the app reads at run time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the resource table only; no start-up
public class ResourceIdSchemeTest {

    @Test
    public void holderIdsEqualTheGeneratedR() {
        // given holder values (0x7f14 string, 0x7f15 style, 0x7f17 xml) ...
        assertEquals(R.string.resW, StringIds.resW);
        assertEquals(R.style.resC, PluralIds.resC);
        assertEquals(R.xml.dialogId, DialogIds.dialogId);
        // ... and holders written from their callers
        assertEquals(R.id.recyclerView, IdRes.recyclerView);
        assertEquals(R.layout.activityMain, LayoutIds.activityMain);
        assertEquals(R.color.accent, ColorRes2.accent);
        assertEquals(R.dimen.avatarSize, DimenRes.avatarSize);
        assertEquals(R.drawable.appLogo, AppIconRes.appLogo);
        assertEquals(R.plurals.days, PluralRes.days);
        assertEquals(R.anim.fadeIn, AnimResources.fadeIn);
        assertEquals(R.attr.backgroundColor, ColorRes.backgroundColor);
        // a library attr keeps one id in every generated R
        assertEquals(androidx.appcompat.R.attr.dialogTheme, app.resources2.AttrIds.dialogTheme);
    }

    @Test
    public void resourcesResolveHolderIdsByTypeAndName() {
        Context context = ApplicationProvider.getApplicationContext();
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        assertEquals(IdRes.recyclerView, res.getIdentifier("recyclerView", "id", pkg));
        assertEquals("layout", res.getResourceTypeName(LayoutIds.activityMain));
        assertEquals("style", res.getResourceTypeName(PluralIds.detailsTheme));
        assertEquals("string", res.getResourceTypeName(StringIds.resW));
        assertEquals(StringIds.resW, res.getIdentifier("resW", "string", pkg));
        assertNotNull(res.getDrawable(AppIconRes.appLogo, context.getTheme()));
        // a camelCase layout name is an alias of its snake_case file; both inflate
        Context themed = new android.view.ContextThemeWrapper(context, uk.co.pelrevan.android.R.style.AppTheme);
        View view = LayoutInflater.from(themed).inflate(uk.co.pelrevan.android.R.layout.todoRow, null, false);
        assertNotNull(view);
        assertEquals("2 days", res.getQuantityString(PluralRes.days, 2, 2));
    }
}
