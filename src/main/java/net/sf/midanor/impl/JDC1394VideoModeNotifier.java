/*
 * Base for video mode sources. It keeps an ordered listener list, and each protected notify method
 * calls the matching listener method on every entry, first added first.
 */
package net.sf.midanor.impl;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.midanor.event.JDC1394VideoModeListener;

/**
 * Keeps the video mode listeners and tells them of changes, in the order they were added.
 */
public abstract class JDC1394VideoModeNotifier {
    /**
     * A listener added twice is told twice; adding or removing a listener from inside a callback
     * makes the iterator throw ConcurrentModificationException.
     */
    private List listeners = new ArrayList();

    public void addVideoModeListener(JDC1394VideoModeListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes the first entry equal to the listener; removing one that was never added does
     * nothing.
     */
    public void removeVideoModeListener(JDC1394VideoModeListener listener) {
        listeners.remove(listener);
    }

    protected void notifyVideoFormatChanged(int newFormat) {
        for (Iterator iter = listeners.iterator(); iter.hasNext();)
            ((JDC1394VideoModeListener) iter.next()).formatChanged(newFormat);
    }

    protected void notifyVideoModeChanged(int newMode) {
        for (Iterator iter = listeners.iterator(); iter.hasNext();)
            ((JDC1394VideoModeListener) iter.next()).modeChanged(newMode);
    }

    protected void notifyFrameRateChanged(int newFrameRate) {
        for (Iterator iter = listeners.iterator(); iter.hasNext();)
            ((JDC1394VideoModeListener) iter.next()).frameRateChanged(newFrameRate);
    }

    protected void notifyClipChanged(Rectangle newClip) {
        for (Iterator iter = listeners.iterator(); iter.hasNext();)
            ((JDC1394VideoModeListener) iter.next()).clipChanged(newClip);
    }
}
