/*
 * Holds a standalone snapshot of the twelve video settings. It can be filled by cloning every
 * setting of another JDC1394VideoSettings, or left empty and filled through setters. After a copy,
 * changing the source's setting objects does not affect this snapshot, and the reverse is also
 * true. The accessors store and return references directly, so objects passed to a setter or taken
 * from a getter remain shared with the caller.
 */
package net.sf.midanor.config;

import net.sf.midanor.JDC1394VideoSetting;
import net.sf.midanor.JDC1394VideoSettings;

/**
 * This class is a detached image of the video setting
 */
public class DetachedVideoSettings implements JDC1394VideoSettings {
    /**
     * When built by the copying constructor, each field is a private clone; setters replace it
     * with whatever reference they are given.
     */
    private JDC1394VideoSetting   brightness;
    private JDC1394VideoSetting   autoExposure;
    private JDC1394VideoSetting   sharpness;
    private JDC1394VideoSetting   whiteBalance;
    private JDC1394VideoSetting   hue;
    private JDC1394VideoSetting   saturation;
    private JDC1394VideoSetting   gamma;
    private JDC1394VideoSetting   shutter;
    private JDC1394VideoSetting   gain;
    private JDC1394VideoSetting   iris;
    private JDC1394VideoSetting   focus;
    private JDC1394VideoSetting   zoom;

    /**
     * Clones each of the twelve settings one by one. A null getter result on the source throws
     * NullPointerException, leaving the object partly filled. Because clone goes through setValue1
     * and setValue2, every copied setting starts with its changed flag set.
     */
    public DetachedVideoSettings(JDC1394VideoSettings settings) {
        super();
        this.setBrightness((JDC1394VideoSetting)settings.getBrightness().clone());
        this.setAutoExposure((JDC1394VideoSetting)settings.getAutoExposure().clone());
        this.setSharpness((JDC1394VideoSetting)settings.getSharpness().clone());
        this.setWhiteBalance((JDC1394VideoSetting)settings.getWhiteBalance().clone());
        this.setHue((JDC1394VideoSetting)settings.getHue().clone());
        this.setSaturation((JDC1394VideoSetting)settings.getSaturation().clone());
        this.setGamma((JDC1394VideoSetting)settings.getGamma().clone());
        this.setShutter((JDC1394VideoSetting)settings.getShutter().clone());
        this.setGain((JDC1394VideoSetting)settings.getGain().clone());
        this.setIris((JDC1394VideoSetting)settings.getIris().clone());
        this.setFocus((JDC1394VideoSetting)settings.getFocus().clone());
        this.setZoom((JDC1394VideoSetting)settings.getZoom().clone());
    }

    /**
     * Leaves all twelve fields null, so each must be set before any getter result is used.
     */
    public DetachedVideoSettings() {
        super();
    }

    /**
     * Returns the stored instance; mutating it changes this snapshot.
     */
    public JDC1394VideoSetting getAutoExposure() {
        return autoExposure;
    }

    public void setAutoExposure(JDC1394VideoSetting autoExposure) {
        this.autoExposure = autoExposure;
    }

    public JDC1394VideoSetting getBrightness() {
        return brightness;
    }

    /**
     * Stores the given reference without copying it.
     */
    public void setBrightness(JDC1394VideoSetting brightness) {
        this.brightness = brightness;
    }

    public JDC1394VideoSetting getFocus() {
        return focus;
    }

    public void setFocus(JDC1394VideoSetting focus) {
        this.focus = focus;
    }

    public JDC1394VideoSetting getGain() {
        return gain;
    }

    public void setGain(JDC1394VideoSetting gain) {
        this.gain = gain;
    }

    public JDC1394VideoSetting getGamma() {
        return gamma;
    }

    public void setGamma(JDC1394VideoSetting gamma) {
        this.gamma = gamma;
    }

    public JDC1394VideoSetting getHue() {
        return hue;
    }

    public void setHue(JDC1394VideoSetting hue) {
        this.hue = hue;
    }

    public JDC1394VideoSetting getIris() {
      return iris;
    }

    public void setIris(JDC1394VideoSetting iris) {
      this.iris = iris;
    }

    public JDC1394VideoSetting getSaturation() {
      return saturation;
    }

    public void setSaturation(JDC1394VideoSetting saturation) {
      this.saturation = saturation;
    }

    public JDC1394VideoSetting getSharpness() {
      return sharpness;
    }

    public void setSharpness(JDC1394VideoSetting sharpness) {
      this.sharpness = sharpness;
    }

    public JDC1394VideoSetting getShutter() {
      return shutter;
    }

    public void setShutter(JDC1394VideoSetting shutter) {
      this.shutter = shutter;
    }

    public JDC1394VideoSetting getWhiteBalance() {
      return whiteBalance;
    }

    public void setWhiteBalance(JDC1394VideoSetting whiteBalance) {
      this.whiteBalance = whiteBalance;
    }

    /**
     * Like the other getters, returns null until a setting has been assigned.
     */
    public JDC1394VideoSetting getZoom() {
        return zoom;
    }

    public void setZoom(JDC1394VideoSetting zoom) {
        this.zoom = zoom;
    }
}
