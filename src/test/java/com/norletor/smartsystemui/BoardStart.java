package com.norletor.smartsystemui;

import android.view.View;
import android.view.ViewGroup;

import com.norletor.commonframework.ccb.CCBSettings;
import com.norletor.smartsystemui.commoncommandbar.toolbar.base.ToolbarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: boots the app as the board does (see BoardHost) and prints what came up. Run by the
 * README's start command, not by the test suite. -Dboard.embeddedCommandBar=false makes the MCU
 * stand-in report a board without the command bar; -Dboard.inBSqPanel=true makes the BSq settings
 * stand-in report an AM board's unit as mounted in a BSq panel.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardStart {

    @Test
    public void start() {
        boolean embedded = Boolean.parseBoolean(System.getProperty("board.embeddedCommandBar", "true"));
        boolean inBSqPanel = Boolean.parseBoolean(System.getProperty("board.inBSqPanel", "false"));
        BoardHost host = BoardHost.boot(embedded, inBSqPanel);

        StringBuilder out = new StringBuilder("\n=== Smart System UI booted ===\n");
        out.append("service running: ").append(host.service(SmartSystemUIService.class) != null).append('\n');
        out.append("MCU reports embedded command bar: ").append(embedded).append('\n');
        out.append("BSq service reports unit in a BSq panel: ").append(inBSqPanel).append('\n');
        out.append("command bar feature enabled: ").append(CCBSettings.getCCBSystemSetting(host.app)).append('\n');
        out.append("windows added: ").append(host.windows().size()).append('\n');
        for (View window : host.windows()) {
            out.append("  ").append(window.getClass().getSimpleName())
                    .append(window.getContentDescription() == null ? "" : " \"" + window.getContentDescription() + "\"")
                    .append(window.getVisibility() == View.VISIBLE ? " (visible)" : " (hidden)").append('\n');
            if (window instanceof ToolbarLayout) {
                for (View button : ((ToolbarLayout) window).getToolbarButtons()) {
                    out.append("    button ").append(button.getTag())
                            .append(" in ").append(((ToolbarLayout.ChildContract) button).getLocation())
                            .append(button.getVisibility() == View.VISIBLE ? ", shown" : ", hidden")
                            .append(button.getParent() instanceof ViewGroup ? "" : ", detached").append('\n');
                }
            }
        }
        System.out.println(out);
    }
}
