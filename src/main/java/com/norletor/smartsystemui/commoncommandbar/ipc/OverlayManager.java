/*
 * Keeps a stack of overlay contexts, newest on top, and links each one to a death watch on its
 * messenger's binder while it is on the stack. push adds the watch and pop removes it.
 * Unregistering an overlay, either on request or because its process died, hands the top overlay
 * to the listener and removes any deeper one from the stack directly.
 */
package com.norletor.smartsystemui.commoncommandbar.ipc;

import android.util.Log;

import com.norletor.smartsystemui.commoncommandbar.ipc.Contexts.OverlayContext;

import java.util.Iterator;
import java.util.Stack;

public class OverlayManager
{
    private static final String TAG = "CCB_OverlayManager";

    public interface OverlayListener
    {
        public void unregisterOverlay();
    };

    
    /**
     * May be null; then even the top overlay is removed from the stack here.
     */
    private OverlayListener overlayListener;

    /** Stack of overlays (each OverlayContext represents one overlay) */
    private Stack<OverlayContext> overlays = new Stack<OverlayContext>();

    public OverlayManager(OverlayListener overlayListener)
    {
        this.overlayListener = overlayListener;
    }

    public boolean isEmpty()
    {
        return overlays.isEmpty();
    }

    public void push(OverlayContext overlayContext)
    {
        addDeathRecipient(overlayContext);
        overlays.push(overlayContext);
    }

    public OverlayContext pop()
    {
        // Stack.pop throws EmptyStackException on an empty stack, so check isEmpty or peek first.
        OverlayContext context = overlays.pop();
        removeDeathRecipient(context);
        return context;
    }

    public OverlayContext peek()
    {
        return overlays.isEmpty() ? null : overlays.peek();
    }

    public void unregisterOverlay(OverlayContext context)
    {
        unregisterOverlayByHash(context.contextHash);
    }

    private void unregisterOverlayByHash(String overlayContextHash)
    {
        OverlayContext overlayContext = peek();
        // The listener call carries no context, so only a match at the top is delegated; the stack
        // itself is not changed on this branch.
        if (overlayListener != null && overlayContext != null && overlayContext.contextHash.equals(overlayContextHash))
        {
            overlayListener.unregisterOverlay();
        }
        else
        {
            Log.d(TAG, "unregister overlay: remove from stack for " + overlayContextHash);
            // Also reached for the top overlay when no listener is set; every entry with this hash
            // is removed, not just the first.
            removeOverlayContextByHash(overlayContextHash);
        }
    }

    private void removeOverlayContextByHash(String contextHash)
    {
        Iterator<OverlayContext> iter = overlays.iterator();
        while (iter.hasNext())
        {
            OverlayContext overlay = iter.next();
            if (overlay.contextHash.equals(contextHash))
            {
                removeDeathRecipient(overlay);
                iter.remove();
            }
        }
    }

    private void addDeathRecipient(OverlayContext overlayContext)
    {
        // The context hash is passed where DeathRecipient expects a package name, so the death
        // callback receives the hash back.
        overlayContext.deathRecipient = new DeathRecipient(overlayContext.contextHash, overlayContext.messenger)
        {
            @Override
            public void binderDied(String contextHash)
            {
                Log.e(TAG, "Binder died for " + contextHash);
                unregisterOverlayByHash(contextHash);
            }
        };

        // If linking fails the field is cleared, so removeDeathRecipient later has nothing to
        // unlink.
        if (!overlayContext.deathRecipient.register())
        {
            overlayContext.deathRecipient = null;
        }
    }

    private void removeDeathRecipient(OverlayContext overlayContext)
    {
        if (overlayContext.deathRecipient != null)
        {
            overlayContext.deathRecipient.unregister();
            overlayContext.deathRecipient = null;
        }
    }
}
