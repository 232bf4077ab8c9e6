/*
 * Wraps one camera for a configuration and gates it with an allocated flag. Calls that declare
 * JDC1394CamException go through allocatedCamera(), which throws while the flag is false.
 * Identity, video modes, settings, started flags and listener calls reach the camera at all times.
 * The configuration sets the flag: in the tests, allocating one proxy clears it on the one
 * allocated before, and a proxy made with false is refused until it is allocated.
 */
package net.sf.midanor.config;

import net.sf.midanor.JDC1394Cam;
import net.sf.midanor.JDC1394CamException;
import net.sf.midanor.JDC1394CamPort;
import net.sf.midanor.JDC1394VideoModes;
import net.sf.midanor.JDC1394VideoSettings;
import net.sf.midanor.event.JDC1394CamInitListener;

/**
 * Camera handed out by a configuration. Every call goes to the configured camera; the calls that
 * declare JDC1394CamException are refused while this proxy is not allocated.
 */
public class JDC1394CamProxy implements JDC1394Cam {
    /**
     * Only names the configuration in the refusal message; configuration 4 gives "Camera proxy of
     * configuration 4 is not allocated".
     */
    private int         configID;
    private JDC1394Cam  camera;
    /**
     * False until the configuration allocates this proxy.
     */
    private boolean     allocated = false;

    public JDC1394CamProxy(int configID, JLibDC1394CamRegistry registry, JDC1394Cam camera) {
        super();
        this.configID = configID;
        this.camera = camera;
    }

    public boolean isAllocated() {
        return allocated;
    }

    public void setAllocated(boolean allocated) {
        this.allocated = allocated;
    }

    /**
     * Single gate for the guarded calls: returns the wrapped camera only while allocated.
     */
    private JDC1394Cam allocatedCamera() throws JDC1394CamException {
        if (!allocated)
            throw new JDC1394CamException("Camera proxy of configuration " + configID + " is not allocated");
        return camera;
    }

    public JDC1394CamPort getJDC1394CamPort() {
        return camera.getJDC1394CamPort();
    }

    public void setCameraIndex(int index) throws JDC1394CamException {
        allocatedCamera().setCameraIndex(index);
    }

    public int getNode() throws JDC1394CamException {
        return allocatedCamera().getNode();
    }

    public void startImageAcquisition() throws JDC1394CamException {
        allocatedCamera().startImageAcquisition();
    }

    public void startImageCapture() throws JDC1394CamException {
        allocatedCamera().startImageCapture();
    }

    /**
     * Not guarded: reads the camera's flag whatever the allocation.
     */
    public boolean isImageAcquisitionStarted() {
        return camera.isImageAcquisitionStarted();
    }

    public boolean isImageCaptureStarted() {
        return camera.isImageCaptureStarted();
    }

    public void stopImageAcquisition() throws JDC1394CamException {
        allocatedCamera().stopImageAcquisition();
    }

    public void stopImageCapture() throws JDC1394CamException {
        allocatedCamera().stopImageCapture();
    }

    public void acquireImage(int[] destbuf) throws JDC1394CamException {
        allocatedCamera().acquireImage(destbuf);
    }

    public void acquireImageEx(boolean blocking, int[] destbuf) throws JDC1394CamException {
        allocatedCamera().acquireImageEx(blocking, destbuf);
    }

    public void captureImage(int[] destbuf) throws JDC1394CamException {
        allocatedCamera().captureImage(destbuf);
    }

    public void initCamera() throws JDC1394CamException {
        allocatedCamera().initCamera();
    }

    public String getCameraVendor() {
        return camera.getCameraVendor();
    }

    public String getCameraModel() {
        return camera.getCameraModel();
    }

    public String getCameraUniqueID() {
        return camera.getCameraUniqueID();
    }

    /**
     * Unguarded, so a proxy that is not allocated can still read and set the camera's modes.
     */
    public JDC1394VideoModes getVideoModes() {
        return camera.getVideoModes();
    }

    public String getErrorDescription(int code) {
        return camera.getErrorDescription(code);
    }

    /**
     * Guarded even though it only sizes an array, so it too fails while the proxy is not
     * allocated.
     */
    public int[] buildImageBuffer() throws JDC1394CamException {
        return allocatedCamera().buildImageBuffer();
    }

    public JDC1394VideoSettings getVideoSettings() {
        return camera.getVideoSettings();
    }

    public void addInitListener(JDC1394CamInitListener listener) {
        camera.addInitListener(listener);
    }

    public void removeInitListener(JDC1394CamInitListener listener) {
        camera.removeInitListener(listener);
    }

    public void removeAllInitListeners() {
        camera.removeAllInitListeners();
    }
}
