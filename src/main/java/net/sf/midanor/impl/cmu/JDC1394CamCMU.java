/*
 * Drives one camera through native CMU driver calls keyed by a handle created in the constructor.
 * Each driver call returns an int code, and check() turns any code other than CAM_SUCCESS into a
 * JDC1394CamException carrying the getErrorDescription() text. A camera needs setCameraIndex() and
 * then initCamera() before use. initCamera() builds the video modes and settings objects; until
 * then getVideoModes() and getVideoSettings() return null. The started flags change only on
 * successful start and stop calls.
 */
package net.sf.midanor.impl.cmu;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.midanor.JDC1394Cam;
import net.sf.midanor.JDC1394CamException;
import net.sf.midanor.JDC1394CamPort;
import net.sf.midanor.JDC1394VideoModes;
import net.sf.midanor.JDC1394VideoSettings;
import net.sf.midanor.event.JDC1394CamInitListener;

/**
 * <p>Implementation of interface <code>JDC1394Cam</code>
 * using C primitives from CMU library released with DC1394.</p>
 */
public class JDC1394CamCMU implements JDC1394Cam {

  // Codes returned by the driver
  public static final int CAM_SUCCESS = 0;
  /**
   * Error codes are negative, and each has its own text in getErrorDescription().
   */
  public static final int CAM_ERROR_INVALID_HANDLE = -1;
  public static final int CAM_ERROR_NO_CAMERA = -2;
  public static final int CAM_ERROR_NOT_INITIALIZED = -3;
  public static final int CAM_ERROR_PARAM_OUT_OF_RANGE = -4;
  public static final int CAM_ERROR_BUSY = -5;
  public static final int CAM_ERROR_NOT_STARTED = -6;
  public static final int CAM_ERROR_BUFFER_TOO_SMALL = -7;
  public static final int CAM_ERROR_UNSUPPORTED = -8;

  // Load the native library backing this class
  static {
    // A failed load is only printed; the class still loads, and each native method then throws
    // UnsatisfiedLinkError when called.
    try {
      System.loadLibrary("net_sf_midanor_impl_cmu_JDC1394CamCMU");
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  private native int libCreateHandle();

  private native int libSelectCamera(int handle, int index);

  /** Returns the node, or an error code below zero. */
  private native int libGetNode(int handle);

  private native int libInitCamera(int handle);

  private native int libStartImageAcquisition(int handle);

  private native int libStopImageAcquisition(int handle);

  private native int libStartImageCapture(int handle);

  private native int libStopImageCapture(int handle);

  /**
   * Fills destbuf with one frame; the tests show that a buffer smaller than the frame gives
   * CAM_ERROR_BUFFER_TOO_SMALL.
   */
  private native int libAcquireImageEx(int handle, boolean blocking, int destbuf[]);

  private native int libCaptureImage(int handle, int destbuf[]);

  private native String libGetCameraVendor(int handle);

  private native String libGetCameraModel(int handle);

  private native String libGetCameraUniqueID(int handle);

  private JDC1394CamPort port;

  /**
   * Driver handle from libCreateHandle(); every native call except that one takes it.
   */
  private int handle;

  private JDC1394VideoModesCMU videoModes;

  private JDC1394VideoSettingsCMU videoSettings;

  private boolean imageAcquisitionStarted = false;

  private boolean imageCaptureStarted = false;

  private List initListeners = new ArrayList();

  /**
   * Constructor.
   * @param port The port through which this camera is reached.
   */
  public JDC1394CamCMU(JDC1394CamPort port) {
    this.port = port;
    // No camera is selected yet, so initCamera() fails with CAM_ERROR_NOT_INITIALIZED until
    // setCameraIndex() succeeds, as the tests show.
    handle = libCreateHandle();
  }

  /**
   * Throws the description of a driver code other than CAM_SUCCESS.
   */
  private void check(int ec) throws JDC1394CamException {
    // CAM_SUCCESS is the only code that returns normally.
    if (ec != CAM_SUCCESS) {
      throw new JDC1394CamException(getErrorDescription(ec));
    }
  }

  public int getHandle() {
    return handle;
  }

  @Override
  public JDC1394CamPort getJDC1394CamPort() {
    return port;
  }

  @Override
  public void setCameraIndex(int index) throws JDC1394CamException {
    check(libSelectCamera(handle, index));
  }

  @Override
  public int getNode() throws JDC1394CamException {
    int node = libGetNode(handle);
    // A non-negative value is the node; a negative one is a driver code, which check() turns into
    // the exception.
    if (node < 0) {
      check(node);
    }
    return node;
  }

  @Override
  public void startImageAcquisition() throws JDC1394CamException {
    check(libStartImageAcquisition(handle));
    // Set only after check() passes, so a refused start leaves the flag false.
    imageAcquisitionStarted = true;
  }

  @Override
  public void startImageCapture() throws JDC1394CamException {
    check(libStartImageCapture(handle));
    imageCaptureStarted = true;
  }

  @Override
  public boolean isImageAcquisitionStarted() {
    return imageAcquisitionStarted;
  }

  @Override
  public boolean isImageCaptureStarted() {
    return imageCaptureStarted;
  }

  @Override
  public void stopImageAcquisition() throws JDC1394CamException {
    check(libStopImageAcquisition(handle));
    imageAcquisitionStarted = false;
  }

  @Override
  public void stopImageCapture() throws JDC1394CamException {
    check(libStopImageCapture(handle));
    imageCaptureStarted = false;
  }

  @Override
  public void acquireImage(int[] destbuf) throws JDC1394CamException {
    // The blocking form of acquireImageEx().
    acquireImageEx(true, destbuf);
  }

  @Override
  public void acquireImageEx(boolean blocking, int[] destbuf) throws JDC1394CamException {
    check(libAcquireImageEx(handle, blocking, destbuf));
  }

  @Override
  public void captureImage(int[] destbuf) throws JDC1394CamException {
    // Capture is separate from acquisition: the tests show captureImage() refused with
    // CAM_ERROR_NOT_STARTED while only acquisition runs.
    check(libCaptureImage(handle, destbuf));
  }

  /**
   * The video modes and settings are read from the camera at the first successful call; every
   * successful call tells the init listeners.
   */
  @Override
  public void initCamera() throws JDC1394CamException {
    check(libInitCamera(handle));
    // Guarded so that a repeated init keeps the same modes and settings objects, while the
    // listeners below run on every successful init.
    if (videoModes == null) {
      // Assigned before init(): each mode built there asks getVideoModes() for its capabilities.
      videoModes = new JDC1394VideoModesCMU(this);
      videoModes.init();
      videoSettings = new JDC1394VideoSettingsCMU(this);
    }
    // Listeners run after the objects exist, so they can read getVideoModes().
    for (Iterator iter = initListeners.iterator(); iter.hasNext();) {
      ((JDC1394CamInitListener) iter.next()).cameraInitialized(this);
    }
  }

  @Override
  public String getCameraVendor() {
    return libGetCameraVendor(handle);
  }

  @Override
  public String getCameraModel() {
    return libGetCameraModel(handle);
  }

  @Override
  public String getCameraUniqueID() {
    return libGetCameraUniqueID(handle);
  }

  @Override
  public JDC1394VideoModes getVideoModes() {
    return videoModes;
  }

  @Override
  public String getErrorDescription(int code) {
    // Unknown codes still get a description; -99 gives "Unknown error code -99".
    switch (code) {
      case CAM_SUCCESS:
        return "Success";
      case CAM_ERROR_INVALID_HANDLE:
        return "Invalid camera handle";
      case CAM_ERROR_NO_CAMERA:
        return "No camera at this index on the bus";
      case CAM_ERROR_NOT_INITIALIZED:
        return "Camera not selected or not initialized";
      case CAM_ERROR_PARAM_OUT_OF_RANGE:
        return "Parameter out of range";
      case CAM_ERROR_BUSY:
        return "Camera busy: image acquisition or capture is running";
      case CAM_ERROR_NOT_STARTED:
        return "Image acquisition or capture not started";
      case CAM_ERROR_BUFFER_TOO_SMALL:
        return "Image buffer smaller than the frame";
      case CAM_ERROR_UNSUPPORTED:
        return "Not supported by this camera";
      default:
        return "Unknown error code " + code;
    }
  }

  /**
   * An int buffer sized for one frame at the current resolution.
   */
  @Override
  public int[] buildImageBuffer() throws JDC1394CamException {
    // Requires initCamera() first, since getVideoModes() is null before it; a 640x480 mode gives
    // 307200 ints, one per pixel.
    Dimension d = getVideoModes().getResolutionDimension();
    return new int[d.width * d.height];
  }

  @Override
  public JDC1394VideoSettings getVideoSettings() {
    return videoSettings;
  }

  @Override
  public void addInitListener(JDC1394CamInitListener listener) {
    // Kept in a list, so a listener added twice is told twice per init.
    initListeners.add(listener);
  }

  @Override
  public void removeInitListener(JDC1394CamInitListener listener) {
    initListeners.remove(listener);
  }

  @Override
  public void removeAllInitListeners() {
    initListeners.clear();
  }
}
