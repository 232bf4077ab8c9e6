package net.sf.midanor;

/**
 * Error reported by a camera or its port; the message is the readable description of the
 * driver's error code.
 */
public class JDC1394CamException extends Exception {
    public JDC1394CamException(String message) {
        super(message);
    }
}
