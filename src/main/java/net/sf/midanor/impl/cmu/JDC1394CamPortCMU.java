package net.sf.midanor.impl.cmu;

import net.sf.midanor.JDC1394Cam;
import net.sf.midanor.JDC1394CamException;
import net.sf.midanor.JDC1394CamPort;

/**
 * <p>Implementation of interface <code>JDC1394CamPort</code> over the CMU driver.</p>
 */
public class JDC1394CamPortCMU implements JDC1394CamPort {

  /**
   * Opens the camera at this bus index and initialises it.
   */
  @Override
  public JDC1394Cam selectCamera(int index) throws JDC1394CamException {
    JDC1394CamCMU cam = new JDC1394CamCMU(this);
    cam.setCameraIndex(index);
    cam.initCamera();
    return cam;
  }
}
