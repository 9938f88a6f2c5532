/*
 * Puts an account in the no-energy state and checks that energy-consuming actions in the UI lead
 * to EnergyPayActivity. The @Before method logs in by device and posts exam submissions straight
 * to the backend with OkHttp, outside the app's screens, until a reply carries code 100109. Each
 * test then triggers one consuming action, either answering a question or submitting an exam from
 * its answer card. It expects the pay screen on top and the lack-of-energy toast.
 */
package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.ui.Screen;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.moderation.UserSession;
import app.scheme.SchemeRouter;

/** Code 100109 (no energy left) opens EnergyPayActivity, from answering and from the exam. */
@RunWith(RobolectricTestRunner.class)
public class EnergyLackTest extends AppTestBase {

    /** Logs in and spends the account's energy on exams taken elsewhere, until the backend says 100109. */
    @Before
    public void spendAllEnergy() throws Exception {
        loginByDevice();
        UserSession session = UserSession.getInstance();
        OkHttpClient http = new OkHttpClient();
        for (int i = 0; i < 100; i++) {
            // The user id, loop counter and nanoTime keep every submission's uuid distinct, within
            // one run and across runs.
            String uuid = session.getUserId() + "_elsewhere" + i + "_" + System.nanoTime();
            // The md5 is the hex MD5 of userId + "&" + uuid. %032x left-pads it to 32 digits,
            // because BigInteger drops leading zero digits.
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                    .digest((session.getUserId() + "&" + uuid).getBytes(StandardCharsets.UTF_8))));
            String json = "{\"uuid\":\"" + uuid + "\",\"md5\":\"" + md5
                    + "\",\"answers\":[{\"questionId\":\"101\",\"selectAnswer\":\"C\"}]}";
            // Authenticates with the session's bearer token, so the energy spent is the logged-in
            // account's.
            Request request = new Request.Builder()
                    .url(System.getProperty("app.base.url") + "/question/submitStudyAnswer")
                    .header("Authorization", "Bearer " + session.getToken())
                    .post(RequestBody.create(MediaType.get("application/json"), json))
                    .build();
            try (Response response = http.newCall(request).execute()) {
                // Stops at the first reply containing code 100109. Try-with-resources closes each
                // response after its body is read.
                if (response.body().string().contains("\"code\":100109")) return;
            }
        }
        // After 100 submissions without 100109, setup fails instead of letting the tests run with
        // energy left.
        throw new AssertionError("energy never ran out");
    }

    @Test
    public void answeringWithoutEnergyOpensEnergyPay() {
        // Opens category 2 through the question-detail test's helper, which waits for the given
        // question before the answer is chosen.
        QuestionDetailActivityTest.openCategory("2", "数学", "7 × 8");
        QuestionDetailActivityTest.choose("56");
        assertTrue(waitFor(() -> topActivity() instanceof EnergyPayActivity, 10_000));
        assertEquals("体力不足，请先补充体力", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void examWithoutEnergyOpensEnergyPay() {
        SchemeRouter.getInstance().openUriString("dt://category?categoryId=3&categoryName=地理");
        assertTrue(waitFor(() -> topActivity() instanceof StudyDetailActivity
                && Screen.text(topActivity().getWindow().getDecorView(), "中国的首都") != null, 10_000));
        // Opens the answer card dialog, whose submit button sends the exam.
        topActivity().findViewById(R.id.tv_dir).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        card.findViewById(R.id.tv_submit).performClick();
        assertTrue(waitFor(() -> topActivity() instanceof EnergyPayActivity, 10_000));
        assertEquals("体力不足，请先补充体力", ShadowToast.getTextOfLatestToast());
    }
}
