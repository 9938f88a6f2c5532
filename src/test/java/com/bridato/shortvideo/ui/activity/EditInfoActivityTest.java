/*
 * Drives the profile editor the way a person would. The me tab's user card opens EditInfoActivity,
 * and the introduction is typed on EditIntroActivity and returned as an activity result. Sex,
 * birthday and city are picked in dialogs, and a gallery picture becomes the avatar. After saving,
 * the test checks the me tab's views and the user held by UserSession, then saves again with only
 * a new name to show the other fields survive. The static helpers are shared with other tests, and
 * a second test checks that too-short and sensitive names are refused.
 */
package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.MainActivity;
import com.bridato.shortvideo.R;
import com.hjq.widget.bar.TitleBar;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.moderation.UserSession;

/** The profile is edited on its screen, saved by /user/updateUser and shown on the me tab. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest extends AppTestBase {

    /** The right button of the screen's title bar ("保存"). */
    static void save(Activity a) {
        // The save button has no id of its own, so it is found by its text. Each child of the
        // title bar is cast to TextView, so a child of another type would throw ClassCastException
        // here.
        TitleBar bar = a.findViewById(R.id.rl_title_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView v = (TextView) bar.getChildAt(i);
            if (a.getString(R.string.edit_save).contentEquals(v.getText())) {
                v.performClick();
                return;
            }
        }
        // Reached only when no child of the title bar carries the save text.
        throw new AssertionError("no save button");
    }

    /** A picture in the gallery, what the picker hands back next (storage permission granted). */
    static void galleryHolds(String name) throws Exception {
        // Writes an 8x8 PNG into the app's cache directory. A second call with the same name
        // overwrites the earlier file.
        File png = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker is only reached with the read-media-images permission granted; without it the
        // screen would stop at the permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Queues exactly one result for the next picker launch, so this must run before the click
        // that opens the picker.
        PictureSelector.setNextResult(Collections.singletonList(new LocalMedia(png.getAbsolutePath())));
    }

    static void confirmLatestDialog() {
        // Acts on whichever dialog was created last, so it must directly follow the click that
        // opens the intended dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
    }

    @Test
    public void profileIsSavedAndShownOnTheMeTab() throws Exception {
        loginByDevice();
        MainActivity main = LoginActivityTest.mineTab();
        main.findViewById(R.id.ll_mine_user).performClick();
        assertTrue(waitFor(() -> topActivity() instanceof EditInfoActivity, 5_000));
        EditInfoActivity edit = (EditInfoActivity) topActivity();

        ((EditText) edit.findViewById(R.id.et_name)).setText("小明同学");
        // introduction on its own screen, handed back as the system hands back a result
        edit.findViewById(R.id.ll_intro).performClick();
        assertTrue(waitFor(() -> topActivity() instanceof EditIntroActivity, 5_000));
        EditIntroActivity intro = (EditIntroActivity) topActivity();
        ((EditText) intro.findViewById(R.id.et_intro)).setText("喜欢答题");
        save(intro);
        assertTrue(intro.isFinishing());
        // Robolectric does not route a finished activity's result back by itself. The result code
        // and intent the intro screen set are delivered to the editor by hand, with the intro's
        // launch intent as the request.
        shadowOf(edit).receiveResult(intro.getIntent(), shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
        waitFor(intro::isDestroyed, 2_000);
        assertEquals("喜欢答题", ((TextView) edit.findViewById(R.id.tv_intro)).getText().toString());

        edit.findViewById(R.id.ll_sex).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_list_items)).getChildAt(1).performClick();
        edit.findViewById(R.id.ll_birthday).performClick();
        confirmLatestDialog();
        edit.findViewById(R.id.ll_city).performClick();
        confirmLatestDialog();
        String city = ((TextView) edit.findViewById(R.id.tv_city)).getText().toString();
        assertFalse(city.isEmpty());

        // avatar picked from the gallery, uploaded on save
        galleryHolds("me.png");
        edit.findViewById(R.id.rl_header).performClick();
        // Gives the picker result time to reach the editor before save, so the avatar is part of
        // what gets uploaded.
        settle(200);

        save(edit);
        // The longer wait covers the avatar upload that runs before the profile update.
        assertTrue(waitFor(edit::isDestroyed, 10_000));
        assertEquals(edit.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(() -> "小明同学".contentEquals(((TextView) main.findViewById(R.id.tv_mine_name)).getText()), 5_000));
        assertEquals("喜欢答题", ((TextView) main.findViewById(R.id.tv_mine_intro)).getText().toString());
        app.model.UserInfo me = UserSession.getInstance().getUser();
        assertEquals(1, me.sex);
        assertFalse(me.birthday.isEmpty());
        assertFalse(me.userAvatar.isEmpty());
        // the uploaded avatar is served at the saved URL: the me tab shows the picture
        ImageView avatar = main.findViewById(R.id.iv_mine_avatar);
        // The avatar URL is the failure message, so a failed load names the address that did not
        // show.
        assertTrue(me.userAvatar, waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable, 5_000));
        assertFalse(me.province.isEmpty());
        // The shown city text starts with province and city joined without a separator, e.g.
        // province "A" and city "B" give text beginning "AB".
        assertTrue(city.startsWith(me.province + me.city));

        // a later save that changes only the name keeps birthday, province and city on the backend
        main.findViewById(R.id.ll_mine_user).performClick();
        // The first editor is already destroyed, so the check against edit ensures a new instance
        // is used.
        assertTrue(waitFor(() -> topActivity() instanceof EditInfoActivity && topActivity() != edit, 5_000));
        EditInfoActivity again = (EditInfoActivity) topActivity();
        ((EditText) again.findViewById(R.id.et_name)).setText("小明");
        save(again);
        assertTrue(waitFor(again::isDestroyed, 10_000));
        assertTrue(waitFor(() -> "小明".contentEquals(((TextView) main.findViewById(R.id.tv_mine_name)).getText()), 5_000));
        app.model.UserInfo after = UserSession.getInstance().getUser();
        // Had the second save sent empty birthday or region fields, these values would differ from
        // the first save's.
        assertEquals(me.birthday, after.birthday);
        assertEquals(me.province, after.province);
        assertEquals(me.city, after.city);
    }

    @Test
    public void shortOrSensitiveNamesAreRefused() {
        loginByDevice();
        EditInfoActivity edit = launch(EditInfoActivity.class, new Intent(app(), EditInfoActivity.class));
        EditText name = edit.findViewById(R.id.et_name);
        // Spaces around a single character do not reach the two-character minimum. This refusal
        // shows its toast right away, without a wait.
        name.setText(" 小 ");
        save(edit);
        assertEquals(edit.getString(R.string.nickname_less_than_2_char), ShadowToast.getTextOfLatestToast());

        name.setText("赌博达人");
        save(edit);
        // Unlike the length rule, the sensitive-word refusal arrives asynchronously, hence the
        // wait.
        assertTrue(waitFor(() -> edit.getString(R.string.name_intro_sensitive_word_tip)
                .equals(ShadowToast.getTextOfLatestToast()), 5_000));
        // The refused name leaves the screen open and does not replace the session user's name.
        assertFalse(edit.isFinishing());
        assertFalse("赌博达人".equals(UserSession.getInstance().getUser().userName));
    }
}
