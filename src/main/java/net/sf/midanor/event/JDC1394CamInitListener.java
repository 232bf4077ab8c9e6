package net.sf.midanor.event;

import net.sf.midanor.JDC1394Cam;

/**
 * Told each time a camera has been initialised.
 */
public interface JDC1394CamInitListener {
    public void cameraInitialized(JDC1394Cam camera);
}
