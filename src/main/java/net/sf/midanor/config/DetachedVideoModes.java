package net.sf.midanor.config;

import java.awt.Rectangle;

import net.sf.midanor.impl.JDC1394VideoModeNotifier;

/**
 * This class is a detached image of the video modes: format, mode, frame rate and clip. Each
 * setter tells the video mode listeners.
 */
public class DetachedVideoModes extends JDC1394VideoModeNotifier {
    private int         format;
    private int         mode;
    private int         frameRate;
    private Rectangle   clip;

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
        notifyVideoFormatChanged(format);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyVideoModeChanged(mode);
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
        notifyFrameRateChanged(frameRate);
    }

    public Rectangle getClip() {
        return clip;
    }

    public void setClip(Rectangle clip) {
        this.clip = clip;
        notifyClipChanged(clip);
    }
}
