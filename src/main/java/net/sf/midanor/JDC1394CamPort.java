package net.sf.midanor;

/**
 * FireWire bus port that hands out its cameras by index.
 */
public interface JDC1394CamPort {
    public JDC1394Cam selectCamera(int index) throws JDC1394CamException;
}
