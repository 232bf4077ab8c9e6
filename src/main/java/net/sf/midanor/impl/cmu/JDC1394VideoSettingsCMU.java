package net.sf.midanor.impl.cmu;

import java.io.Serializable;

import net.sf.midanor.JDC1394VideoSetting;
import net.sf.midanor.JDC1394VideoSettings;

/**
 * <p>Dc control for CMU driver implementation.</p>
 * */
public class JDC1394VideoSettingsCMU implements JDC1394VideoSettings, Serializable {

  /**
   * Native method to get iris value.
   * @param handle cmu camera handle.
   * */
  private native int libGetIris(int handle);

  /**
   * Native method to get focus value.
   * @param handle cmu camera handle.
   * */
  private native int libGetFocus(int handle);

  /**
   * Native method to get zoom value.
   * @param handle cmu camera handle.
   * */
  private native int libGetZoom(int handle);

  /**
   * Native method to get brightness value.
   * @param handle cmu camera handle.
   * */
  private native int libGetBrightness(int handle);

  /**
   * Native method to get auto exposure value.
   * @param handle cmu camera handle.
   * */
  private native int libGetAutoExposure(int handle);

  /**
   * Native method to get sharpness value.
   * @param handle cmu camera handle.
   * */
  private native int libGetSharpness(int handle);

  /**
   * Native method to get white balance u value.
   * @param handle cmu camera handle.
   * */
  private native int libGetWhiteBalanceU(int handle);

  /**
   * Native method to get white balance v value.
   * @param handle cmu camera handle.
   * */
  private native int libGetWhiteBalanceV(int handle);

  /**
   * Native method to get hue value.
   * @param handle cmu camera handle. */
  private native int libGetHue(int handle);

  /**
   * Native method to get saturation value.
   * @param handle cmu camera handle.
   * */
  private native int libGetSaturation(int handle);

  /**
   * Native method to get gamma value.
   * @param handle cmu camera handle.
   * */
  private native int libGetGamma(int handle);

  /**
   * Native method to get shutter value.
   * @param handle cmu camera handle.
   * */
  private native int libGetShutter(int handle);

  /**
   * Native method to get gain value.
   * @param handle cmu camera handle.
   * */
  private native int libGetGain(int handle);

  /**
   * Native method to set IRIS value.
   * @param handle cmu camera handle.
   * @param irisVal new value to set.
   * */
  public native int libSetIris(int handle, int irisVal);

  /**
   * Native method to set Focus value.
   * @param handle cmu camera handle.
   * @param focusVal new value to set.
   * */
  public native int libSetFocus(int handle, int focusVal);

  /**
   * Native method to set Zoom value.
   * @param handle cmu camera handle.
   * @param zoomVal new value to set.
   * */
  public native int libSetZoom(int handle, int zoomVal);

  /**
   * Native method to set Brightness value.
   * @param handle cmu camera handle.
   * @param briVal new value to set.
   * */
  public native int libSetBrightness(int handle, int briVal);

  /**
   * Native method to set AutoExposure value.
   * @param handle cmu camera handle.
   * @param aeVal new value to set.
   * */
  public native int libSetAutoExposure(int handle, int aeVal);

  /**
   * Native method to set Sharpness value.
   * @param handle cmu camera handle.
   * @param sharpVal new value to set.
   * */
  public native int libSetSharpness(int handle, int sharpVal);

  /**
   * Native method to set WhiteBalance values.
   * @param handle cmu camera handle.
   * @param wbUVal white balance u new value to set.
   * @param wbVVal white balance v new value to set.
   * */
  public native int libSetWhiteBalance(int handle, int wbUVal, int wbVVal);

  /**
   * Native method to set Hue value.
   * @param handle cmu camera handle.
   * @param hueVal new value to set.
   * */
  public native int libSetHue(int handle, int hueVal);

  /**
   * Native method to set SATURATION value.
   * @param handle cmu camera handle.
   * @param satVal new value to set.
   * */
  public native int libSetSaturation(int handle, int satVal);

  /**
   * Native method to set GAMMA value.
   * @param handle cmu camera handle.
   * @param gammaVal new value to set.
   * */
  public native int libSetGamma(int handle, int gammaVal);

  /**
   * Native method to set Shutter value.
   * @param handle cmu camera handle.
   * @param shutVal new value to set.
   * */
  public native int libSetShutter(int handle, int shutVal);

  /**
   * Native method to set Gain value.
   * @param handle cmu camera handle.
   * @param gainVal new value to set.
   * */
  public native int libSetGain(int handle, int gainVal);

  /**
   * Native method to get iris min/max.
   * @param handle cmu camera handle.
   * @param minMax to read in min and max.
   * */
  private native void libGetIrisMinMax(int handle, int[] minMax);

  /**
   * Native method to get focus min/max.
   * @param handle cmu camera handle.
   * @param minMax to read in min and max.
   * */
  private native void libGetFocusMinMax(int handle, int[] minMax);

  /**
   * Native method to get zoom min/max.
   * @param handle cmu camera handle.
   * @param minMax to read in min and max.
   * */
  private native void libGetZoomMinMax(int handle, int[] minMax);

  /**
   * Native method to get brightness min/max.
   * @param handle cmu camera handle.
   * @param minMax to read in min and max.
   * */
  private native void libGetBrightnessMinMax(int handle, int[] minMax);

  /**
   * Native method to get auto exposure min/max.
   * @param handle cmu camera handle.
   * @param minMax to read in min and max.
   * */
  private native void libGetAutoExposureMinMax(int handle, int[] minMax);

  /**
   * Native method to get sharpness min/max.
   * @param handle cmu camera handle.
   * @param minMax to read in min and max.
   * */
  private native void libGetSharpnessMinMax(int handle, int[] minMax);

  /**
   * Native method to get white balance u min/max.
   * @param handle cmu camera handle.
   * @param minMax to read in min and max.
   * */
  private native void libGetWhiteBalanceUMinMax(int handle, int[] minMax);

  /**
   * Native method to get white balance v min/max.
   * @param handle cmu camera handle.
   * @param minMax to read in min and max.
   * */
  private native void libGetWhiteBalanceVMinMax(int handle, int[] minMax);

  /**
   * Native method to get hue min/max.
   * @param handle cmu camera handle.
   * @param minMax to read in min and max.
   * */
  private native void libGetHueMinMax(int handle, int[] minMax);

  /**
   * Native method to get saturation min/max.
   * @param handle cmu camera handle.
   * @param minMax to read in min and max.
   * */
  private native void libGetSaturationMinMax(int handle, int[] minMax);

  /**
   * Native method to get gamma min/max.
   * @param handle cmu camera handle.
   * @param minMax to read in min and max.
   * */
  private native void libGetGammaMinMax(int handle, int[] minMax);

  /**
   * Native method to get shutter min/max.
   * @param handle cmu camera handle.
   * @param minMax to read in min and max.
   * */
  private native void libGetShutterMinMax(int handle, int[] minMax);

  /**
   * Native method to get gain min/max.
   * @param handle cmu camera handle.
   * @param minMax to read in min and max.
   * */
  private native void libGetGainMinMax(int handle, int[] minMax);

  /**
   * Gain.
   * */
  private JDC1394VideoSetting controlGain;

  /**
   * Gamma.
   * */
  private JDC1394VideoSetting controlGamma;

  /**
   * Shutter.
   * */
  private JDC1394VideoSetting controlShutter;

  /**
   * Brightness.
   * */
  private JDC1394VideoSetting controlBrightness;

  /**
   * Exposure.
   * */
  private JDC1394VideoSetting controlAutoExposure;

  /**
   * Sharpness.
   * */
  private JDC1394VideoSetting controlSharpness;

  /**
   * White balance.
   * */
  private JDC1394VideoSetting controlWhiteBalance;

  /**
   * Hue. */
  private JDC1394VideoSetting controlHue;

  /**
   * Saturation.
   * */
  private JDC1394VideoSetting controlSaturation;

  /**
   * Iris.
   * */
  private JDC1394VideoSetting controlIris;

  /**
   * Zoom.
   * */
  private JDC1394VideoSetting controlZoom;

  /**
   * Focus.
   * */
  private JDC1394VideoSetting controlFocus;

  /**
   * Camera whose handle is copied into handle at construction.
   */
  private JDC1394CamCMU theCamera;

  private int handle;

  /**
   * Constructor.
   * @param camera The camera on which control is effected.
   * */
  public JDC1394VideoSettingsCMU(JDC1394CamCMU camera) {
    theCamera = camera;
    // The handle is read once here. Every native call in this class uses this copy.
    handle = theCamera.getHandle();
    // Every control is read from the camera once, here. After that, getters return the cached
    // settings without asking the camera again.
    initializeVideoSettings();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#getAutoExposure()
   * @return A copy of current video setting for "AutoExposure" control.
   **/
  @Override
  public JDC1394VideoSetting getAutoExposure() {
    // Returns a clone, so changes the caller makes do not alter the cached setting.
    return (JDC1394VideoSetting) controlAutoExposure.clone();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#setAutoExposure(JDC1394VideoSetting)
   * */
  @Override
  public void setAutoExposure(JDC1394VideoSetting controlAutoExposure) {
    // The camera is written first, then a copy of the caller's object is cached, so later edits
    // to that object do not show in getters. Only value1 is sent; min and max are not passed on.
    libSetAutoExposure(handle, controlAutoExposure.getValue1());
    this.controlAutoExposure = (JDC1394VideoSetting) controlAutoExposure.clone();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#getBrightness()
   * @return A copy of current video setting for "Brightness" control.
   * */
  @Override
  public JDC1394VideoSetting getBrightness() {
    return (JDC1394VideoSetting) controlBrightness.clone();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#setBrightness(JDC1394VideoSetting)
   * */
  @Override
  public void setBrightness(JDC1394VideoSetting controlBrightness) {
    // Same pattern as setAutoExposure: value1 goes to the camera, then a copy of the passed object
    // is cached.
    libSetBrightness(handle, controlBrightness.getValue1());
    this.controlBrightness = (JDC1394VideoSetting) controlBrightness.clone();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#getFocus()
   * @return A copy of current video setting for "Focus" control.
   * */
  @Override
  public JDC1394VideoSetting getFocus() {
    return (JDC1394VideoSetting) controlFocus.clone();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#setFocus(JDC1394VideoSetting)
   * */
  @Override
  public void setFocus(JDC1394VideoSetting controlFocus) {
    // Same pattern: only value1 reaches the camera, and a copy of the caller's object replaces the
    // cached one.
    libSetFocus(handle, controlFocus.getValue1());
    this.controlFocus = (JDC1394VideoSetting) controlFocus.clone();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#getGain()
   * @return A copy of current video setting for "Gain" control.
   * */
  @Override
  public JDC1394VideoSetting getGain() {
    return (JDC1394VideoSetting) controlGain.clone();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#setGain(JDC1394VideoSetting)
   * */
  @Override
  public void setGain(JDC1394VideoSetting controlGain) {
    // Same pattern: only value1 reaches the camera, and a copy of the caller's object replaces the
    // cached one.
    libSetGain(handle, controlGain.getValue1());
    this.controlGain = (JDC1394VideoSetting) controlGain.clone();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#getGamma()
   * @return A copy of current video setting for "Gamma" control.
   * */
  @Override
  public JDC1394VideoSetting getGamma() {
    return (JDC1394VideoSetting) controlGamma.clone();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#setGamma(JDC1394VideoSetting)
   * */
  @Override
  public void setGamma(JDC1394VideoSetting controlGamma) {
    libSetGamma(handle, controlGamma.getValue1());
    this.controlGamma = (JDC1394VideoSetting) controlGamma.clone();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#getHue()
   * @return A copy of current video setting for "Hue" control.
   * */
  @Override
  public JDC1394VideoSetting getHue() {
    return (JDC1394VideoSetting) controlHue.clone();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#setHue(JDC1394VideoSetting)
   * */
  @Override
  public void setHue(JDC1394VideoSetting controlHue) {
    libSetHue(handle, controlHue.getValue1());
    this.controlHue = (JDC1394VideoSetting) controlHue.clone();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#getIris()
   * @return A copy of current video setting for "Iris" control.
   * */
  @Override
  public JDC1394VideoSetting getIris() {
    return (JDC1394VideoSetting) controlIris.clone();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#setIris(JDC1394VideoSetting)
   * */
  @Override
  public void setIris(JDC1394VideoSetting controlIris) {
    // Same pattern: only value1 reaches the camera, and a copy of the caller's object replaces the
    // cached one.
    libSetIris(handle, controlIris.getValue1());
    this.controlIris = (JDC1394VideoSetting) controlIris.clone();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#getSaturation()
   * @return A copy of current video setting for "Saturation" control.
   * */
  @Override
  public JDC1394VideoSetting getSaturation() {
    return (JDC1394VideoSetting) controlSaturation.clone();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#setSaturation(JDC1394VideoSetting)
   * */
  @Override
  public void setSaturation(JDC1394VideoSetting controlSaturation) {
    libSetSaturation(handle, controlSaturation.getValue1());
    this.controlSaturation = (JDC1394VideoSetting) controlSaturation.clone();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#getSharpness()
   * @return A copy of current video setting for "Sharpness" control.
   * */
  @Override
  public JDC1394VideoSetting getSharpness() {
    return (JDC1394VideoSetting) controlSharpness.clone();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#setSharpness(JDC1394VideoSetting)
   * */
  @Override
  public void setSharpness(JDC1394VideoSetting controlSharpness) {
    libSetSharpness(handle, controlSharpness.getValue1());
    this.controlSharpness = (JDC1394VideoSetting) controlSharpness.clone();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#getShutter()
   * @return A copy of current video setting for "Shutter" control.
   * */
  @Override
  public JDC1394VideoSetting getShutter() {
    return (JDC1394VideoSetting) controlShutter.clone();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#setShutter(JDC1394VideoSetting)
   * */
  @Override
  public void setShutter(JDC1394VideoSetting controlShutter) {
    libSetShutter(handle, controlShutter.getValue1());
    this.controlShutter = (JDC1394VideoSetting) controlShutter.clone();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#getZoom()
   * @return A copy of current video setting for "Zoom" control
   * */
  @Override
  public JDC1394VideoSetting getZoom() {
    return (JDC1394VideoSetting) controlZoom.clone();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#setZoom(JDC1394VideoSetting)
   * */
  @Override
  public void setZoom(JDC1394VideoSetting controlZoom) {
    // Same pattern: only value1 reaches the camera, and a copy of the caller's object replaces the
    // cached one.
    libSetZoom(handle, controlZoom.getValue1());
    this.controlZoom = (JDC1394VideoSetting) controlZoom.clone();
  }

  /*
   * (non-Javadoc)
   * @see net.sf.midanor.JDC1394VideoSettings#getWhiteBalance()
   */
  @Override
  public JDC1394VideoSetting getWhiteBalance() {
    return (JDC1394VideoSetting) controlWhiteBalance.clone();
  }

  /**
   * @see net.sf.midanor.JDC1394VideoSettings#setWhiteBalance(JDC1394VideoSetting)
   */
  @Override
  public void setWhiteBalance(JDC1394VideoSetting controlWhiteBalance) {
    // White balance is the only control that sends two values: value1 goes as U and value2 as V.
    libSetWhiteBalance(handle, controlWhiteBalance.getValue1(), controlWhiteBalance.getValue2());
    this.controlWhiteBalance = (JDC1394VideoSetting) controlWhiteBalance.clone();
  }

  /**
   * Internal util. method to read out control values and their ranges
   * from the camera.
   * */
  protected void initializeVideoSettings() {
    // One array serves every control. Each range read starts from whatever the previous call left
    // in it, so the order of the blocks below matters.
    int[] minMax = new int[2];

    // Defaults kept if the native call leaves the range untouched
    minMax[0] = 2;
    minMax[1] = 100;

    // Initialize AutoExposure
    controlAutoExposure = new JDC1394VideoSetting();
    // The range is read before the value. If this first call leaves the array alone, AutoExposure
    // gets min 2 and max 100.
    libGetAutoExposureMinMax(handle, minMax);
    // The current value comes from its own native call, separate from the range call.
    controlAutoExposure.setValue1(libGetAutoExposure(handle));
    controlAutoExposure.setMinValue(minMax[0]);
    controlAutoExposure.setMaxValue(minMax[1]);

    // Initialize Brightness
    controlBrightness = new JDC1394VideoSetting();
    // If this call leaves the array alone, Brightness inherits the AutoExposure range still held
    // in minMax.
    libGetBrightnessMinMax(handle, minMax);
    controlBrightness.setValue1(libGetBrightness(handle));
    controlBrightness.setMinValue(minMax[0]);
    controlBrightness.setMaxValue(minMax[1]);

    // Initialize Gain
    controlGain = new JDC1394VideoSetting();
    libGetGainMinMax(handle, minMax);
    controlGain.setValue1(libGetGain(handle));
    controlGain.setMinValue(minMax[0]);
    controlGain.setMaxValue(minMax[1]);

    // Initialize Gamma
    controlGamma = new JDC1394VideoSetting();
    libGetGammaMinMax(handle, minMax);
    controlGamma.setValue1(libGetGamma(handle));
    controlGamma.setMinValue(minMax[0]);
    controlGamma.setMaxValue(minMax[1]);

    // Initialize Focus
    controlFocus = new JDC1394VideoSetting();
    libGetFocusMinMax(handle, minMax);
    controlFocus.setValue1(libGetFocus(handle));
    controlFocus.setMinValue(minMax[0]);
    controlFocus.setMaxValue(minMax[1]);

    // Initialize Hue
    controlHue = new JDC1394VideoSetting();
    libGetHueMinMax(handle, minMax);
    controlHue.setValue1(libGetHue(handle));
    controlHue.setMinValue(minMax[0]);
    controlHue.setMaxValue(minMax[1]);

    // Initialize Iris
    controlIris = new JDC1394VideoSetting();
    libGetIrisMinMax(handle, minMax);
    controlIris.setValue1(libGetIris(handle));
    controlIris.setMinValue(minMax[0]);
    controlIris.setMaxValue(minMax[1]);

    // Initialize Saturation
    controlSaturation = new JDC1394VideoSetting();
    libGetSaturationMinMax(handle, minMax);
    controlSaturation.setValue1(libGetSaturation(handle));
    controlSaturation.setMinValue(minMax[0]);
    controlSaturation.setMaxValue(minMax[1]);

    // Initialize Sharpness
    controlSharpness = new JDC1394VideoSetting();
    libGetSharpnessMinMax(handle, minMax);
    controlSharpness.setValue1(libGetSharpness(handle));
    controlSharpness.setMinValue(minMax[0]);
    controlSharpness.setMaxValue(minMax[1]);

    // Initialize Shutter
    controlShutter = new JDC1394VideoSetting();
    libGetShutterMinMax(handle, minMax);
    controlShutter.setValue1(libGetShutter(handle));
    controlShutter.setMinValue(minMax[0]);
    controlShutter.setMaxValue(minMax[1]);

    // Initialize White Balance
    controlWhiteBalance = new JDC1394VideoSetting();
    // Only the U range is read. The stored min and max stand for both U and V.
    libGetWhiteBalanceUMinMax(handle, minMax);
    controlWhiteBalance.setValue1(libGetWhiteBalanceU(handle));
    // Value2 holds V, so setWhiteBalance() can send both values back.
    controlWhiteBalance.setValue2(libGetWhiteBalanceV(handle));
    controlWhiteBalance.setMinValue(minMax[0]);
    controlWhiteBalance.setMaxValue(minMax[1]);

    // Initialize Zoom
    controlZoom = new JDC1394VideoSetting();
    libGetZoomMinMax(handle, minMax);
    controlZoom.setValue1(libGetZoom(handle));
    controlZoom.setMinValue(minMax[0]);
    controlZoom.setMaxValue(minMax[1]);
  }
}
