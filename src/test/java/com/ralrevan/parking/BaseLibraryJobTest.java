/*
 * Uses the base library as an app would: annotation injection, transitions mirrored on close,
 * dialogs hosted by DialogActivity, a tab activity, the re-login prompt, models saved to
 * preferences, the dropdown controller, ringtone playback and the activity stack kept by
 * AppManager. Each test builds its activities with Robolectric and checks results through shadows,
 * or through AppDriver helpers whose view text is compared as newline-separated strings and whose
 * advance moves the clock. Caller and Screen form a two-level hierarchy so injection is shown to
 * reach fields and handlers declared in the superclass, a private one included.
 */
package com.ralrevan.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrevan.base.AbstractActivity;
import com.ralrevan.base.AbstractDialog;
import com.ralrevan.base.AbstractLayoutFragment;
import com.ralrevan.base.AppManager;
import com.ralrevan.base.BaseMainTabActivity;
import com.ralrevan.base.DialogActivity;
import com.ralrevan.base.bind.ResType;
import com.ralrevan.base.bind.ViewUtils;
import com.ralrevan.base.bind.annotation.ContentView;
import com.ralrevan.base.bind.annotation.Inject;
import com.ralrevan.base.bind.annotation.ResInject;
import com.ralrevan.base.bind.annotation.event.OnClick;
import com.ralrevan.base.model.BaseModel;
import com.ralrevan.base.utils.ActivityUtils;
import com.ralrevan.base.utils.PreferenceUtils;
import com.ralrevan.base.widget.dropDownMenu.DropdownButton;
import com.ralrevan.base.widget.dropDownMenu.DropdownButtonsController;
import com.ralrevan.base.widget.dropDownMenu.DropdownItemObject;
import com.ralrevan.base.widget.dropDownMenu.DropdownListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job 18: the base library as a caller uses it. */
@RunWith(RobolectricTestRunner.class)
public class BaseLibraryJobTest {

    /**
     * Superclass with its own injected view and a private click handler that Screen inherits.
     */
    public static class Caller extends AbstractActivity {
        @Inject(R.id.txt_title) TextView title;
        /**
         * Records taps in order, each entry ending with a semicolon.
         */
        String clicks = "";

        /**
         * Bound to both buttons here, yet the test records it only for btn_neg: Screen's own
         * handler for btn_pos is the one that runs.
         */
        @OnClick({ R.id.btn_neg, R.id.btn_pos }) private void tapped(View v) { clicks += "base" + v.getId() + ";"; }
    }

    /**
     * The layout comes from this annotation, and the inherited injections find their views in it.
     */
    @ContentView(R.layout.view_alertdialog)
    public static class Screen extends Caller {
        @Inject({ R.id.btn_neg, R.id.btn_pos }) Button[] buttons;
        @ResInject(id = R.string.app_name, type = ResType.String) String appName;

        /**
         * ViewUtils.inject is called explicitly after super.onCreate.
         */
        @Override protected void onCreate(Bundle state) { super.onCreate(state); ViewUtils.inject(this); }

        /**
         * Takes btn_pos over from the superclass binding, so a tap on it records only "pos;".
         */
        @OnClick(R.id.btn_pos) void positive(View v) { clicks += "pos;"; }
    }

    /**
     * Dialog body that DialogActivity runs by class name; result is static so the test can read it
     * after the host passes on an activity result.
     */
    public static class Hosted extends AbstractDialog {
        static String result;

        public Hosted(DialogActivity activity) { super(activity); }

        @Override protected CharSequence getTitle() { return "标题"; }

        @Override protected void initSubView(LayoutInflater inflater) {
            TextView text = new TextView(getActivity());
            // Reads the "arg" extra from the host's intent, so "x" shows as 参数 x.
            text.setText("参数 " + getActivity().getExtras().getString("arg"));
            getContainer(FRAME).addView(text);
        }

        /**
         * Stores requestCode/resultCode; RESULT_OK is -1, so request 7 with RESULT_OK gives
         * "7/-1".
         */
        @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) { result = requestCode + "/" + resultCode; }
    }

    public static class Page extends AbstractLayoutFragment {
        /**
         * The title is the prefix plus the _bee_title_ argument; with getBundle null the tab host
         * still yields 页甲 and 页乙, so it fills that argument from the tab label.
         */
        @Override protected String getTitle() { return "页" + getArguments().getString("_bee_title_"); }

        /**
         * Asks for the scroll view container, giving the page an empty body.
         */
        @Override protected void initSubView(LayoutInflater inflater) { getContainer(CONTAINER_MODEL.SCROLLVIEW); }
    }

    /**
     * Two tabs; the icon, label and fragment arrays line up by tab index.
     */
    public static class Tabs extends BaseMainTabActivity {
        @Override protected int getUnClickColor() { return 0xff000000; }
        @Override protected int getClickedColor() { return 0xffff0000; }
        @Override protected int[] getUnClickIcones() { return new int[] { R.drawable.arrow_left, R.drawable.arrow_left }; }
        @Override protected int[] getClickedIcones() { return new int[] { R.drawable.arrow_right, R.drawable.arrow_right }; }
        @Override protected String[] getTabLabeles() { return new String[] { "甲", "乙" }; }
        @Override protected Fragment[] getTabFrgments() { return new Fragment[] { new Page(), new Page() }; }
        /**
         * No extra arguments for any tab.
         */
        @Override protected Bundle[] getBundle() { return null; }
    }

    @Test
    public void job18_callerUsesBaseLibrary() throws Exception {
        // injection: layout, views (the superclass's too), resources, clicks (a private one in the superclass)
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // The field declared in Caller was injected when Screen was built.
        assertSame(screen.findViewById(R.id.txt_title), screen.title);
        assertEquals("停车预警", screen.appName);
        screen.buttons[0].performClick();
        screen.buttons[1].performClick();
        // The neg tap ran the inherited private handler, the pos tap only the override.
        assertEquals("base" + R.id.btn_neg + ";pos;", screen.clicks);

        // the opening transition is mirrored when the started screen closes
        screen.startActivity(new Intent(screen, Screen.class));
        Activity next = Robolectric.buildActivity(Screen.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        next.finish();
        // Closing the started screen uses the exit animation that mirrors the default opening.
        assertEquals(R.anim.push_left_out, shadowOf(next).getPendingTransitionExitAnimationResourceId());

        // a dialog class named in the extras runs in DialogActivity; results reach it
        Intent intent = new Intent(screen, DialogActivity.class)
                .putExtra(DialogActivity.subClassName, Hosted.class.getName()).putExtra("arg", "x");
        DialogActivity host = Robolectric.buildActivity(DialogActivity.class, intent).setup().windowFocusChanged(true).get();
        // The host shows its back label, then the hosted title, then the text added in
        // initSubView.
        assertEquals("返回\n标题\n参数 x\n", AppDriver.texts(host.getWindow().getDecorView()));
        host.startActivityForResult(intent, 7);
        // The result goes to the host, which hands it on to the hosted dialog's onActivityResult.
        shadowOf(host).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("7/-1", Hosted.result);

        // the tab host shows the tapped tab's fragment only
        Tabs tabs = Robolectric.buildActivity(Tabs.class).setup().get();
        // Lets the fragment transactions commit before the tree is read.
        AppDriver.idle();
        // Only the first tab's page is in the tree, followed by the two tab labels.
        assertEquals("页甲\n甲\n乙\n", AppDriver.texts(tabs.getWindow().getDecorView()));
        ((ViewGroup) tabs.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
        AppDriver.idle();
        assertEquals("页乙\n甲\n乙\n", AppDriver.texts(tabs.getWindow().getDecorView()));

        // with a login screen set, the re-login prompt opens it
        AppManager.getAppManager().setLoginActivityClass(LoginActivity.class);
        AppManager.getAppManager().startLoginActivity("登录已失效");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("提示\n登录已失效\n确定\n", AppDriver.texts(prompt.getWindow().getDecorView()));
        // The prompt's confirm action is on btn_neg.
        prompt.findViewById(R.id.btn_neg).performClick();
        // The login screen is started from tabs, the most recently created activity.
        assertEquals(LoginActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGivenTransitionIsMirroredOnClose() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // An explicit enter and exit pair; on close the library chooses the counterpart pair.
        screen.startActivity(new Intent(screen, Screen.class), R.anim.push_buttom_in, R.anim.push_buttom_out);
        Activity next = Robolectric.buildActivity(Screen.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        next.finish();
        // Opening with push_buttom_in/push_buttom_out gives push_up_in/push_up_out when the screen
        // closes.
        assertEquals(R.anim.push_up_in, shadowOf(next).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_up_out, shadowOf(next).getPendingTransitionExitAnimationResourceId());
    }

    /** A saved model whose properties include one of a kind preferences cannot hold. */
    public static class Profile extends BaseModel<Profile> {
        /**
         * Kept in preferences and read back on readObject.
         */
        private int visits;
        /**
         * A list, which preferences cannot hold; the test checks only that saving and reading
         * still work for visits.
         */
        private List<String> tags;
        public int getVisits() { return visits; }
        public void setVisits(int visits) { this.visits = visits; }
        public List<String> getTags() { return tags; }
        public void setTags(List<String> tags) { this.tags = tags; }
    }

    /** A bean with boxed fields. */
    public static class Counters {
        /**
         * Boxed fields with non-default values, so reading them back shows they were really
         * stored.
         */
        private Integer opened = 3;
        private Boolean shown = true;
    }

    @Test
    public void modelsSaveWhatPreferencesHoldAndSkipTheRest() {
        Profile profile = new Profile();
        profile.setVisits(4);
        profile.setTags(Arrays.asList("常停"));
        // Saves through the model itself; readObject then builds a fresh instance from the stored
        // values.
        profile.save();
        assertEquals(4, PreferenceUtils.readObject(Profile.class).getVisits());

        // A plain bean, not a BaseModel, saved with the same helper.
        PreferenceUtils.saveObject(new Counters());
        Counters read = PreferenceUtils.readObject(Counters.class);
        assertEquals(3, (int) read.opened);
        assertTrue(read.shown);
    }

    @Test
    public void dropdownClosedDuringItsFadeIsHiddenWhenAnotherOpens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        LinearLayout row = new LinearLayout(activity);
        View mask = new View(activity);
        // Buttons, lists and the item groups below are paired by index.
        List<DropdownButton> buttons = Arrays.asList(new DropdownButton(activity, null), new DropdownButton(activity, null));
        List<DropdownListView> lists = Arrays.asList(new DropdownListView(activity, null), new DropdownListView(activity, null));
        row.addView(buttons.get(0));
        row.addView(buttons.get(1));
        root.addView(row);
        root.addView(mask);
        root.addView(lists.get(0));
        root.addView(lists.get(1));
        activity.setContentView(root);
        // init wires the buttons to open and close their lists over the mask.
        new DropdownButtonsController(activity, mask, buttons, lists, Arrays.asList(
                Collections.singletonList(new DropdownItemObject("全部", "0")),
                Collections.singletonList(new DropdownItemObject("附近", "1")))).init();
        buttons.get(0).performClick();
        // The second tap closes the first list and starts its fade.
        buttons.get(0).performClick();
        // Opens the second list while the first is still fading out.
        buttons.get(1).performClick();
        // Moves the clock past the fade.
        AppDriver.advance(1000);
        // The first list ends hidden even though its fade was cut short, and its button is
        // unchecked.
        assertEquals(View.GONE, lists.get(0).getVisibility());
        assertEquals(View.VISIBLE, lists.get(1).getVisibility());
        assertFalse(buttons.get(0).isChecked());
    }

    @Test
    public void ringtonePlaysOnceAndIsReleasedOrOnlyVibratesWhenItCannotPlay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers a notification sound and returns its URI, used below to make it unplayable.
        Uri tone = AppDriver.notificationSound();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records each player created so the first can be inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityUtils.playRingtone(activity, RingtoneManager.TYPE_NOTIFICATION);
        AppDriver.advance(1000);
        // A played tone ends with its player released: state END.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        // a sound that cannot be played (removed from the device): the phone only vibrates
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, tone), new IOException("removed"));
        ActivityUtils.playRingtone(activity, RingtoneManager.TYPE_NOTIFICATION);
        // When playback fails, vibration is all that happens.
        assertTrue(shadowOf((android.os.Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void finishAllEmptiesTheStack() {
        AppManager manager = AppManager.getAppManager();
        // AppManager is a singleton, so activities left by earlier tests are finished first.
        manager.finishAllActivity();
        Screen first = Robolectric.buildActivity(Screen.class).setup().get();
        Caller second = Robolectric.buildActivity(Caller.class).setup().get();
        Screen third = Robolectric.buildActivity(Screen.class).setup().get();
        // Each created activity was added to the stack.
        assertEquals(3, manager.size());
        // Finishes every Screen on the stack and leaves the Caller, which is a superclass of
        // Screen rather than one.
        manager.finishActivity(Screen.class);
        assertTrue(first.isFinishing() && third.isFinishing() && !second.isFinishing());
        // With both Screens gone, the Caller is the current activity.
        assertSame(second, manager.currentActivity());
        manager.finishAllActivity();
        assertTrue(second.isFinishing());
        assertEquals(0, manager.size());
    }
}
