/*
 * Groups twelve named camera settings as get/set pairs, each held as a JDC1394VideoSetting with
 * its own range and values. Implementations decide whether the returned objects are live camera
 * state or copies.
 */
package net.sf.midanor;

/**
 * Every getter returns a mutable JDC1394VideoSetting, so callers can adjust values in place.
 */
public interface JDC1394VideoSettings {
    public JDC1394VideoSetting getAutoExposure();
    public void setAutoExposure(JDC1394VideoSetting autoExposure);
    public JDC1394VideoSetting getBrightness();
    public void setBrightness(JDC1394VideoSetting brightness) ;
    public JDC1394VideoSetting getFocus();
    public void setFocus(JDC1394VideoSetting focus);
    public JDC1394VideoSetting getGain();
    public void setGain(JDC1394VideoSetting gain);
    public JDC1394VideoSetting getGamma();
    public void setGamma(JDC1394VideoSetting gamma);
    public JDC1394VideoSetting getHue();
    public void setHue(JDC1394VideoSetting hue) ;
    public JDC1394VideoSetting getIris();
    public void setIris(JDC1394VideoSetting iris) ;
    public JDC1394VideoSetting getSaturation();
    public void setSaturation(JDC1394VideoSetting saturation) ;
    public JDC1394VideoSetting getSharpness();
    public void setSharpness(JDC1394VideoSetting sharpness);
    public JDC1394VideoSetting getShutter();
    public void setShutter(JDC1394VideoSetting shutter) ;
    public JDC1394VideoSetting getZoom();
    public void setZoom(JDC1394VideoSetting zoom) ;
    public JDC1394VideoSetting getWhiteBalance();
    public void setWhiteBalance(JDC1394VideoSetting whiteBalance);
}
