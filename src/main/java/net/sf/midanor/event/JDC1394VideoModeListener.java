package net.sf.midanor.event;

import java.awt.Rectangle;

/**
 * Told of each change of video format, mode, frame rate or partial scan clip.
 */
public interface JDC1394VideoModeListener {
    public void formatChanged(int newFormat);
    public void modeChanged(int newMode);
    public void frameRateChanged(int newFrameRate);
    public void clipChanged(Rectangle newClip);
}
