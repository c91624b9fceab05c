/*
 * Receives IPC messages for a command bar and turns each message code into a call on the attached
 * CommonCommandBar, such as visibility, pen and touch settings, button changes and themes.
 * register attaches the bar along with the superclass listener, and unregister detaches it; while
 * no bar is attached every message is dropped. Button messages are parsed into a ButtonInfo and
 * applied only after the bar approves the sending package for that button and code. A batch
 * message carries a list of messages that go back through the same dispatch, and codes not handled
 * here fall through to the superclass.
 */
package com.norletor.smartsystemui.commoncommandbar.ipc;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.norletor.commoncommandbar.buttons.ButtonInfo;
import com.norletor.commoncommandbar.buttons.enums.ButtonsLockState;
import com.norletor.commoncommandbar.ipc.CommonCommandBarHandler;
import com.norletor.commoncommandbar.ipc.IMessengerListener;
import com.norletor.commoncommandbar.themes.ThemeInfo;
import com.norletor.smartsystemui.commoncommandbar.CommonCommandBar;

import java.util.ArrayList;

public class CommonCommandBarServiceHandler extends CommonCommandBarHandler
{
    private String TAG = "CCBServiceHandler";
    /**
     * Needed only to parse theme messages in case 203.
     */
    private Context context;

    public CommonCommandBarServiceHandler(Context context)
    {
        this.context = context;
    }

    // -------------
    // CommonCommandBar reference
    // --------------

    protected CommonCommandBar commonCommandBar;

    /**
     * The superclass is registered first; messages only take effect once the bar is set, because
     * handleMessage drops everything while it is null.
     */
    public void register(CommonCommandBar commonCommandBar, IMessengerListener messengerListener)
    {
        super.register(messengerListener);
        this.commonCommandBar = commonCommandBar;
    }

    @Override
    public void unregister()
    {
        // Clearing the bar before the superclass unregisters makes any message still queued return
        // early instead of reaching a detached bar.
        this.commonCommandBar = null;
        super.unregister();
    }

    // -------------
    // Handle messages
    // --------------

    @Override
    public void handleMessage(android.os.Message msg)
    {
        // The early return also skips the default branch, so superclass codes are dropped too
        // while no bar is attached.
        if (commonCommandBar == null)
        {
            return;
        }

        Bundle data = msg.getData();

        switch (msg.what)
        {
            // -------------
            // set parameters for command bar
            // --------------

            case 206:
                // Only arg1 == 1 means true; 0, 2 or any other value means false. The same rule
                // applies to 404 and 202.
                commonCommandBar.setBarMinimizable(msg.arg1 == 1);
                break;

            case 350:
                try
                {
                    // Enum.valueOf throws IllegalArgumentException when the string names no
                    // ButtonsLockState constant; that is logged and the lock stays as it was.
                    commonCommandBar.setButtonsLock(ButtonsLockState.valueOf(data.getString("command_bar_buttons_lock")));
                }
                catch (IllegalArgumentException e)
                {
                    Log.e(TAG, e.toString());
                }
                // The message is passed to the superclass as well, whether or not the lock could
                // be parsed.
                super.handleMessage(msg);
                break;

            case 409:
                // Bundle.getBoolean yields false when the key is missing, which turns finger
                // inking off.
                commonCommandBar.setFingerInkingEnabled(data.getBoolean("finger_ink_enabled"));
                break;

            case 403:
                if (data != null)
                {
                    // The event is forwarded as read, even when the key is absent and the value is
                    // null.
                    MotionEvent motionEvent = data.getParcelable("touch_event");
                    commonCommandBar.sendTouchEvent(motionEvent);
                }
                break;

            case 404:
                commonCommandBar.setPenToastsEnabled(msg.arg1 == 1);
                break;

            case 202:
                commonCommandBar.setBarVisibility(msg.arg1 == 1);
                break;

            // -------------
            // set parameters for command bar buttons
            // --------------

            case 301:
                {
                    // Each button case follows the same steps: parse a ButtonInfo for this code,
                    // let the bar check the package, then change one property; a rejected or
                    // unparsable message is silently ignored.
                    ButtonInfo buttonInfo = ButtonInfo.parseButtonMessage(msg, msg.what);
                    if (checkButtonMessageSecurity(buttonInfo, msg.what))
                    {
                        commonCommandBar.addButton(buttonInfo);
                    }
                }
                break;

            case 303:
                {
                    ButtonInfo buttonInfo = ButtonInfo.parseButtonMessage(msg, msg.what);
                    if (checkButtonMessageSecurity(buttonInfo, msg.what))
                    {
                        commonCommandBar.setButtonVisibility(buttonInfo.getButtonId(), buttonInfo.getVisible());
                    }
                }
                break;

            case 304:
                {
                    ButtonInfo buttonInfo = ButtonInfo.parseButtonMessage(msg, msg.what);
                    if (checkButtonMessageSecurity(buttonInfo, msg.what))
                    {
                        commonCommandBar.setButtonEnabled(buttonInfo.getButtonId(), buttonInfo.getEnabled());
                    }
                }
                break;

            case 305:
                {
                    ButtonInfo buttonInfo = ButtonInfo.parseButtonMessage(msg, msg.what);
                    if (checkButtonMessageSecurity(buttonInfo, msg.what))
                    {
                        commonCommandBar.setButtonText(buttonInfo.getButtonId(), buttonInfo.getText());
                    }
                }
                break;

            case 306:
                {
                    ButtonInfo buttonInfo = ButtonInfo.parseButtonMessage(msg, msg.what);
                    if (checkButtonMessageSecurity(buttonInfo, msg.what))
                    {
                        commonCommandBar.setButtonState(buttonInfo.getButtonId(), buttonInfo.getState());
                    }
                }
                break;

            case 307:
                {
                    ButtonInfo buttonInfo = ButtonInfo.parseButtonMessage(msg, msg.what);
                    if (checkButtonMessageSecurity(buttonInfo, msg.what))
                    {
                        commonCommandBar.setButtonImage(buttonInfo.getButtonId(), buttonInfo.getImageResourceId());
                    }
                }
                break;

            case 308:
                {
                    ButtonInfo buttonInfo = ButtonInfo.parseButtonMessage(msg, msg.what);
                    if (checkButtonMessageSecurity(buttonInfo, msg.what))
                    {
                        commonCommandBar.setButtonRemoteViews(buttonInfo.getButtonId(), buttonInfo.getRemoteViews());
                    }
                }
                break;

            case 203:
                {
                    // Parsing needs the context; a null result, for a message that cannot be
                    // turned into a theme, leaves the current theme unchanged.
                    ThemeInfo themeInfo = ThemeInfo.parseThemeMessage(context, msg);
                    if (themeInfo != null)
                    {
                        commonCommandBar.setTheme(themeInfo);
                    }
                }
                break;

            case 201: // a batch of messages, each handled in turn
                {
                    // getParcelableArrayList returns null when the key is missing, so a batch
                    // without a list does nothing.
                    ArrayList<Message> messages = data.getParcelableArrayList("messages");
                    if (messages != null)
                    {
                        for (Message arrayMsg : messages)
                        {
                            // Each entry goes through the full dispatch in list order, so it may
                            // be any code, including one handled by the superclass or another
                            // batch, which recurses once more per nesting level.
                            handleMessage(arrayMsg);
                        }
                    }
                }
                break;

            default:
                super.handleMessage(msg);
                break;
        }
    }

    // -------------
    // Security checks
    // --------------

    /** Check if package name of ButtonInfo is allowed for the button and message */
    private boolean checkButtonMessageSecurity(ButtonInfo buttonInfo, int messageId)
    {
        // A null ButtonInfo is rejected before the bar is asked, which also keeps getButtonId from
        // being called on null.
        return buttonInfo != null && commonCommandBar.checkButtonPackage(messageId, buttonInfo.getButtonId(), buttonInfo.getPackageName());
    }    
}
