/*
 * Declares the operations a FireWire camera offers to the rest of the package: choosing a camera
 * by index, starting and stopping acquisition and capture, copying frames into caller-supplied int
 * arrays, and reporting vendor, model, unique ID, video modes and video settings. Listeners can be
 * registered for camera initialisation. Only signatures are fixed here, so any required call order
 * comes from the implementing class.
 */
package net.sf.midanor;

import net.sf.midanor.event.JDC1394CamInitListener;

public interface JDC1394Cam {

    public JDC1394CamPort getJDC1394CamPort();
    //Creation and finalisation
    public void setCameraIndex(int index) throws JDC1394CamException;
    public int getNode() throws JDC1394CamException;

    //Image acquisition
    public void startImageAcquisition() throws JDC1394CamException;
    public void startImageCapture() throws JDC1394CamException;
    public boolean isImageAcquisitionStarted();
    public boolean isImageCaptureStarted();
    public void stopImageAcquisition() throws JDC1394CamException;
    public void stopImageCapture() throws JDC1394CamException;
    /**
     * The destination is an int array, and buildImageBuffer is the method here that returns one.
     */
    public void acquireImage(int[] destbuf) throws JDC1394CamException;
    public void acquireImageEx(boolean blocking, int[] destbuf) throws JDC1394CamException;
    public void captureImage(int[] destbuf) throws JDC1394CamException;

    //camera information
    public void initCamera() throws JDC1394CamException;
    public String getCameraVendor();
    public String getCameraModel();
    public String getCameraUniqueID();
    public JDC1394VideoModes getVideoModes();

    public String getErrorDescription(int code);

    public int[] buildImageBuffer() throws JDC1394CamException ;

    public JDC1394VideoSettings getVideoSettings();

    public void addInitListener(JDC1394CamInitListener listener);
    public void removeInitListener(JDC1394CamInitListener listener);
    public void removeAllInitListeners();


}
