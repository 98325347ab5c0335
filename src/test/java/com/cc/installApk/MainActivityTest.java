/*
 * Robolectric tests that drive MainActivity only through what a user sees: its screen's buttons,
 * its dialogs and its toasts. Helpers set the all-files-access app op for this app's uid and
 * package, find buttons by their text, and idle the main looper so that posted dialogs and click
 * handlers have run before a test asserts. install() chains these helpers to confirm the write-out
 * and wait for its background work to finish. The tests cover the start screen, the permission
 * gate, writing out the archive, a failed write, starting the launcher and the first back press.
 */
package com.cc.installApk;

import static android.app.AppOpsManager.MODE_ALLOWED;
import static android.app.AppOpsManager.MODE_ERRORED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** OP_MANAGE_EXTERNAL_STORAGE, the app op of all-files access. */
    private static final int OP_MANAGE_EXTERNAL_STORAGE = 92;

    /**
     * The mode takes effect for later checks only, so tests call this before the step under test,
     * such as before buildActivity at 105.
     */
    private static void setAllFilesAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(OP_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    private static ViewGroup screen(Activity activity) {
        // The content frame's first child is the root of the layout MainActivity sets; the cast
        // assumes that root is a ViewGroup.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Searches only the root's direct children and returns the first one whose text matches
     * exactly, so a button nested deeper fails with the AssertionError.
     */
    private static Button button(Activity activity, String text) {
        ViewGroup screen = screen(activity);
        for (int i = 0; i < screen.getChildCount(); i++) {
            View child = screen.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                return (Button) child;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static AlertDialog latestAlert() {
        // Idling first runs any tasks posted to the main thread, so a dialog shown from a posted
        // task is already recorded as the latest.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idles after the click so that what its handler posts, such as a new dialog or a toast,
        // has happened before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps 安装文件 and 写出, waits for the progress dialog to go and returns the toast. */
    private static String install(Activity activity) throws InterruptedException {
        button(activity, "安装文件").performClick();
        // Confirms the 写出文件 dialog, which starts the write-out and shows a progress dialog.
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // The worker posts its toast, then the dismissal, to the main thread.
        for (long end = System.currentTimeMillis() + 10_000; progress.isShowing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the time limit ran out, the test fails here instead of returning an old toast.
        assertFalse(progress.isShowing());
        // Because the toast is posted before the dismissal, the latest toast is the write-out's
        // result once the dialog is gone.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void opensWithInfoTextAndBothButtonsUnderTheAppName() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("安装器", activity.getActionBar().getTitle());
        // The first child of the root is the info text; button() throws if either button is
        // missing.
        assertTrue(((TextView) screen(activity).getChildAt(0)).getText().toString().contains("点击安装文件写出启动"));
        button(activity, "安装文件");
        button(activity, "启动应用");
    }

    @Test
    public void withoutAllFilesAccessStartOpensItsSettingsPageAndTheButtonsWait() {
        // Access is refused before start-up so that the start-up check fails.
        setAllFilesAccess(MODE_ERRORED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.getAction());
        assertEquals("package:com.cc.installApk", settings.intent.getDataString());
        // 1025 is XXPermissions.REQUEST_CODE, the code under which the settings page's result
        // comes back.
        assertEquals(1025, settings.requestCode);
        // performClick returns false when no click listener is attached, so neither button has a
        // listener while access is missing.
        assertFalse(button(activity, "安装文件").performClick());
        assertFalse(button(activity, "启动应用").performClick());

        // Back from the settings page still refused: the prompt, whose 授予 asks again.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        AlertDialog prompt = latestAlert();
        assertEquals("提示", shadowOf(prompt).getTitle());
        assertEquals("安装器需要读写内部储存的权限来管理文件", shadowOf(prompt).getMessage());

        // Granting access before tapping 授予 lets the repeated request succeed, after which both
        // buttons have listeners.
        setAllFilesAccess(MODE_ALLOWED);
        click(prompt, DialogInterface.BUTTON_POSITIVE);
        assertTrue(button(activity, "安装文件").performClick());
        assertTrue(button(activity, "启动应用").performClick());
    }

    @Test
    public void installWritesTheBundledArchiveOutOnlyWhenConfirmed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File out = activity.getExternalFilesDir(null);

        button(activity, "安装文件").performClick();
        AlertDialog ask = latestAlert();
        assertEquals("写出文件", shadowOf(ask).getTitle());
        // The neutral button declines, and the empty folder shows that nothing was written.
        click(ask, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, out.list().length);

        assertEquals("数据安装完成", install(activity));
        // Checks each entry of the bundled asset "data": folders must exist, and each file must
        // match the bytes of its current entry, which readAllBytes reads up to the entry's end.
        try (ZipInputStream archive = new ZipInputStream(activity.getAssets().open("data"))) {
            for (ZipEntry entry; (entry = archive.getNextEntry()) != null; ) {
                File file = new File(out, entry.getName());
                if (entry.isDirectory()) {
                    assertTrue(file.isDirectory());
                } else {
                    assertArrayEquals(archive.readAllBytes(), Files.readAllBytes(file.toPath()));
                }
            }
        }
    }

    @Test
    public void installReportsFailureWhenAnEntryCannotBeWritten() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A plain file where the archive's Mods folder goes: Mods/readme.txt can't be written.
        assertTrue(new File(activity.getExternalFilesDir(null), "Mods").createNewFile());

        // One unwritable entry is enough to turn the result toast into the failure text.
        assertEquals("数据安装失败!!!", install(activity));
    }

    @Test
    public void startOpensTheProgramsLauncher() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        button(activity, "启动应用").performClick();

        // Only the component class name of the started intent is checked; the activity itself is
        // not launched.
        assertEquals("crc64e91f1276c636690c.LauncherActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstBackOnlyWarns() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.onBackPressed();

        assertEquals("再点击一次退出", ShadowToast.getTextOfLatestToast());
        // A single back press shows the warning toast and leaves the activity running.
        assertFalse(activity.isFinishing());
    }
}
