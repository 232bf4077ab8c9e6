package net.sf.midanor.impl.cmu;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.sf.midanor.JDC1394CamException;
import net.sf.midanor.JDC1394VideoMode;
import net.sf.midanor.JDC1394VideoModes;
import net.sf.midanor.impl.JDC1394VideoModeNotifier;

/**
 * <p>Implementation of interface <code>JDC1394VideoModes</code>
 * using C primitives from CMU library released with DC1394.</p>
 */
public class JDC1394VideoModesCMU extends JDC1394VideoModeNotifier implements JDC1394VideoModes {

  /**
   * All 31 format and mode pairs this implementation knows, filled by init(). The list stays empty
   * until init() runs.
   */
  private List videoModes = new LinkedList();

  /**
   * Lazily built subset of videoModes whose isSupported() was true at the first query. It is never
   * rebuilt afterward.
   */
  private List supportedVideoModes = null;

  /**
   * Array form of supportedVideoModes, built once. Every caller receives this same array instance.
   */
  private JDC1394VideoMode supportedVideoModesArray[] = null;

  private JDC1394CamCMU camera;

  private int handle;

  // Load the native library backing this class
  static {
    try {
      // A load failure is only printed, so the class still loads. The first native call then
      // throws UnsatisfiedLinkError.
      System.loadLibrary("net_sf_midanor_impl_cmu_JDC1394CamCMU");
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * Add a video mode to this list.
   * @param format The video format of the mode.
   * @param mode The video mode attribute.
   */
  private void addModeEntry(int format, int mode) {
    // Uses camera, so this must run after the constructor has set it.
    JDC1394VideoMode vMode = new JDC1394VideoMode(camera, format, mode);
    videoModes.add(vMode);
  }

  /**
   * Creates the list of video format and mode combinations known to this
   * implementation.
   */
  private void createModeList() {
    // Format 0
    addModeEntry(0, 0);
    // Format 0 has modes 0 to 6 (7 entries), and formats 1, 2 and 7 have modes 0 to 7 (8 each), 31
    // in all.
    addModeEntry(0, 1);
    addModeEntry(0, 2);
    addModeEntry(0, 3);
    addModeEntry(0, 4);
    addModeEntry(0, 5);
    addModeEntry(0, 6);
    // Format 1
    addModeEntry(1, 0);
    addModeEntry(1, 1);
    addModeEntry(1, 2);
    addModeEntry(1, 3);
    addModeEntry(1, 4);
    addModeEntry(1, 5);
    addModeEntry(1, 6);
    addModeEntry(1, 7);
    // Format 2
    addModeEntry(2, 0);
    addModeEntry(2, 1);
    addModeEntry(2, 2);
    addModeEntry(2, 3);
    addModeEntry(2, 4);
    addModeEntry(2, 5);
    addModeEntry(2, 6);
    addModeEntry(2, 7);
    // Scalable format (format 7)
    addModeEntry(7, 0);
    addModeEntry(7, 1);
    addModeEntry(7, 2);
    addModeEntry(7, 3);
    addModeEntry(7, 4);
    addModeEntry(7, 5);
    addModeEntry(7, 6);
    addModeEntry(7, 7);
  }

  /**
   * Constructor.
   * @param cam The camera to which this list is related.
   */
  public JDC1394VideoModesCMU(JDC1394CamCMU cam) {
    // A negative handle is rejected before any field is set. The handle is copied here, so later
    // handle changes on cam are not seen.
    if (cam.getHandle() < 0) {
      throw new IllegalArgumentException("Camera handle must be >= 0!!");
    }
    handle = cam.getHandle();
    camera = cam;
  }

  /**
   * Fills the list of video modes.
   */
  protected void init() {
    // Each call appends all 31 entries again, so a second call duplicates them.
    // getSupportedVideoModes() called before this caches an empty array.
    createModeList();
  }

  /*
   * (non-Javadoc)
   * @see net.sf.midanor.JDC1394VideoModes#getSupportedVideoModes()
   */
  @Override
  public JDC1394VideoMode[] getSupportedVideoModes() {
    JDC1394VideoMode mode;
    Iterator iter;
    int i = 0;

    // If the list is null, create it
    if (supportedVideoModes == null) {
      // Each mode's isSupported() is asked once only. Later camera changes do not alter this list.
      supportedVideoModes = new ArrayList();
      iter = videoModes.iterator();
      while (iter.hasNext()) {
        mode = (JDC1394VideoMode) iter.next();
        if (mode.isSupported()) {
          supportedVideoModes.add(mode);
        }
      }
    }

    // If the array is null, create it
    if (supportedVideoModesArray == null) {
      // Sized from the list, so every slot is filled. An empty list gives a zero-length array, not
      // null.
      supportedVideoModesArray = new JDC1394VideoMode[supportedVideoModes.size()];
      iter = supportedVideoModes.iterator();
      while (iter.hasNext()) {
        mode = (JDC1394VideoMode) iter.next();
        supportedVideoModesArray[i] = mode;
        i++;
      }
    }

    // Return the array
    return supportedVideoModesArray;
  }

  /*
   * (non-Javadoc)
   * @see net.sf.midanor.JDC1394VideoModes#setVideoMode(net.sf.midanor.JDC1394VideoMode)
   */
  @Override
  public void setVideoMode(JDC1394VideoMode mode) throws JDC1394CamException {
    // A null mode is ignored without error.
    if (mode != null) {
      // Standard formats apply format, then mode, then frame rate. If a later step throws, the
      // earlier ones stay applied in the camera. For format 7 the width and height checks run
      // before any camera write, so a rejected clip leaves the camera as it was.
      if (mode.getFormat() != JDC1394VideoMode.FORMAT_PARTIAL_SCAN) {
        // Set video format (std)
        setVideoFormat(mode.getFormat());
        // Set mode
        setVideoMode(mode.getMode());
        // Set frame rate
        setVideoFrameRate(mode.getSelectedFrameRate());
      } else {
        // Check if the selected width is allowed
        if (mode.getClip().width > getMaxWidthPartialScan())
          throw new IllegalArgumentException("Specified width bigger than max value for this camera.");

        // Check if the selected height is allowed
        if (mode.getClip().height > getMaxHeightPartialScan())
          throw new IllegalArgumentException("Specified height bigger than max value for this camera.");

        // Set scalable status to enable format 7
        setVideoFormat(JDC1394VideoMode.FORMAT_PARTIAL_SCAN);
        // Format 7 always uses mode 0 here, whatever mode.getMode() holds, and no frame rate is
        // set.
        setVideoMode(0);
        // The color code is applied after format and mode and before the clip.
        setColorCode(mode.getColorCode());

        // Set position
        setClip(mode.getClip());
      }
    }
  }

  /**
   * Sets the format for video transmission. See constants defined in
   * {@link net.sf.midanor.JDC1394VideoMode}.
   * @param vFormat The format for video transmission.
   * @throws JDC1394CamException If any error occurs while setting the video
   *           format in camera.
   */
  private native int libSetVideoFormat(int handle, int vFormat);

  @Override
  public void setVideoFormat(int vFormat) throws JDC1394CamException {
    synchronized (this) {
      int ec = libSetVideoFormat(handle, vFormat);
      if (ec != JDC1394CamCMU.CAM_SUCCESS) {
        throw new JDC1394CamException(camera.getErrorDescription(ec));
      }
      // Reached only on CAM_SUCCESS. Listeners run while this object's lock is held.
      notifyVideoFormatChanged(vFormat);
    }
  }

  /**
   * Sets the mode for video transmission. See constants defined in
   * {@link net.sf.midanor.JDC1394VideoMode}.
   * @param vMode The mode for video transmission.
   * @throws JDC1394CamException If any error occurs while setting the video
   *           mode in camera.
   */
  private native int libSetVideoMode(int handle, int vMode);

  @Override
  public void setVideoMode(int vMode) throws JDC1394CamException {
    synchronized (this) {
      int ec = libSetVideoMode(handle, vMode);
      if (ec != JDC1394CamCMU.CAM_SUCCESS) {
        throw new JDC1394CamException(camera.getErrorDescription(ec));
      }
      notifyVideoModeChanged(vMode);
    }
  }

  /**
   * Sets the frame rate for video transmission. See constants defined in
   * {@link net.sf.midanor.JDC1394VideoMode}.
   * @param vFrameRate The frame rate for video transmission.
   * @throws JDC1394CamException If any error occurs while setting the frame
   *           rate in camera.
   */
  private native int libSetVideoFrameRate(int handle, int vFrameRate);

  @Override
  public void setVideoFrameRate(int vFrameRate) throws JDC1394CamException {
    synchronized (this) {
      int ec = libSetVideoFrameRate(handle, vFrameRate);
      if (ec != JDC1394CamCMU.CAM_SUCCESS) {
        throw new JDC1394CamException(camera.getErrorDescription(ec));
      }
      notifyFrameRateChanged(vFrameRate);
    }
  }

  /**
   * Retrieves the video format value set in the camera.
   * @throws JDC1394CamException If any error occurs while retrieving the value.
   */
  private native int libGetVideoFormat(int handle);

  @Override
  public int getVideoFormat() throws JDC1394CamException {
    synchronized (this) {
      return libGetVideoFormat(handle);
    }
  }

  /**
   * Retrieves the video mode value set in the camera.
   * @throws JDC1394CamException If any error occurs while retrieving the value.
   */
  private native int libGetVideoMode(int handle);

  @Override
  public int getVideoMode() throws JDC1394CamException {
    synchronized (this) {
      return libGetVideoMode(handle);
    }
  }

  /**
   * Retrieves the frame rate value set in the camera.
   * @throws JDC1394CamException If any error occurs while retrieving the value.
   */
  private native int libGetVideoFrameRate(int handle);

  @Override
  public int getVideoFrameRate() throws JDC1394CamException {
    synchronized (this) {
      return libGetVideoFrameRate(handle);
    }
  }

  // Clip
  private native void libGetClip(int handle, int rect[]);

  @Override
  public Rectangle getClip() throws JDC1394CamException {
    Rectangle result = new Rectangle();
    int rect[] = new int[4];
    // The native side fills rect as x, y, width, height, the order setBounds takes.
    libGetClip(handle, rect);
    result.setBounds(rect[0], rect[1], rect[2], rect[3]);
    return result;
  }

  private native int libSetClip(int handle, int x, int y, int width, int height);

  @Override
  public void setClip(Rectangle clip) throws JDC1394CamException {
    // Passed in the same x, y, width, height order that getClip() reads back.
    int result = libSetClip(handle, clip.x, clip.y, clip.width, clip.height);
    if (result != JDC1394CamCMU.CAM_SUCCESS) {
      throw new JDC1394CamException(camera.getErrorDescription(result));
    }
  }

  // Color codes
  private native boolean libCheckColorCode(int handle, int colorCode);

  private native int libSetColorCode(int handle, int colorCode);

  private native int libGetColorCode(int handle);

  // Bytes per packet
  private native int libSetBytesPerPacket(int handle, int bytes);

  private native int libGetBytesPerPacket(int handle);

  // Max WIDTH & HEIGHT
  private native int libGetSizeMaxWidth(int handle);

  private native int libGetSizeMaxHeight(int handle);

  @Override
  public boolean checkColorCode(int colorCode) throws JDC1394CamException {
    return libCheckColorCode(handle, colorCode);
  }

  @Override
  public void setColorCode(int colorCode) throws JDC1394CamException {
    int ec = libSetColorCode(handle, colorCode);
    if (ec != JDC1394CamCMU.CAM_SUCCESS) {
      throw new JDC1394CamException(camera.getErrorDescription(ec));
    }
  }

  @Override
  public int getColorCode() throws JDC1394CamException {
    return libGetColorCode(handle);
  }

  /*
   * (non-Javadoc)
   * @see net.sf.midanor.JDC1394VideoModes#setBytesPerPacket(int)
   */
  @Override
  public void setBytesPerPacket(int bytes) throws JDC1394CamException {
    synchronized (this) {
      int ec = libSetBytesPerPacket(handle, bytes);
      if (ec != JDC1394CamCMU.CAM_SUCCESS) {
        throw new JDC1394CamException(camera.getErrorDescription(ec));
      }
    }
  }

  /*
   * (non-Javadoc)
   * @see net.sf.midanor.JDC1394VideoModes#getBytesPerPacket()
   */
  @Override
  public int getBytesPerPacket() throws JDC1394CamException {
    return libGetBytesPerPacket(handle);
  }

  /*
   * (non-Javadoc)
   * @see net.sf.midanor.JDC1394VideoModes#getMaxWidthPartialScan()
   */
  @Override
  public int getMaxWidthPartialScan() throws JDC1394CamException {
    return libGetSizeMaxWidth(handle);
  }

  /*
   * (non-Javadoc)
   * @see net.sf.midanor.JDC1394VideoModes#getMaxHeightPartialScan()
   */
  @Override
  public int getMaxHeightPartialScan() throws JDC1394CamException {
    return libGetSizeMaxHeight(handle);
  }

  /*
   * (non-Javadoc)
   * @see net.sf.midanor.JDC1394VideoModes#checkCapability(int, int)
   */
  private native boolean libCheckCapability(int handle, int videoFormat, int videoMode);

  @Override
  public boolean checkCapability(int format, int mode) throws JDC1394CamException {
    return libCheckCapability(handle, format, mode);
  }

  /*
   * (non-Javadoc)
   * @see net.sf.midanor.JDC1394VideoModes#checkCapability(int, int, int)
   */
  private native boolean libCheckCapability(int handle, int videoFormat, int videoMode,
      int videoFrameRate);

  @Override
  public boolean checkCapability(int format, int mode, int frameRate) throws JDC1394CamException {
    return libCheckCapability(handle, format, mode, frameRate);
  }

  /*
   * (non-Javadoc)
   * @see net.sf.midanor.JDC1394VideoModes#getResolutionDimension()
   */
  @Override
  public Dimension getResolutionDimension() throws JDC1394CamException {
    int width = 0;
    int height = 0;
    // Format and mode are read in two separate locked calls.
    int format = getVideoFormat();
    int mode = getVideoMode();

    // Check dim
    if (format == 0) {
      if (mode == 0) {
        width = 160;
        height = 120;
      } else if (mode == 1) {
        width = 320;
        height = 240;
      } else {
        width = 640;
        height = 480;
      }
    } else if (format == 1) {
      // Format 1 modes 0, 1, 2 and 6 give 800x600. Every other format 1 mode gives 1024x768.
      if (mode == 0
          || mode == 1
          || mode == 2
          || mode == 6) {
        width = 800;
        height = 600;
      } else {
        width = 1024;
        height = 768;
      }
    } else if (format == JDC1394VideoMode.FORMAT_PARTIAL_SCAN) {
      // Format 7 takes its size from the clip currently set in the camera, not from a table.
      Rectangle clip = getClip();
      width = clip.width;
      height = clip.height;
    } else if (mode == 0
        || mode == 1
        || mode == 2
        || mode == 6) {
      // Any format other than 0, 1 or 7 lands here, with the same mode split as format 1:
      // 1280x960, or else 1600x1200.
      width = 1280;
      height = 960;
    } else {
      width = 1600;
      height = 1200;
    }

    return new Dimension(width, height);
  }
}
