/*
 * Tests the CMU camera and port. selectCamera() must return an initialised camera that points back
 * to its port and differs from another camera in ID, model and node. Init listeners are told once
 * per initCamera() while they are added. An absent index and an unselected camera are refused with
 * their driver texts, and every driver code must map to its own description.
 */
package net.sf.midanor.impl.cmu;

import static net.sf.midanor.impl.cmu.JDC1394VideoModesCMUTest.assertRefused;
import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import net.sf.midanor.JDC1394Cam;
import net.sf.midanor.event.JDC1394CamInitListener;

public class JDC1394CamCMUTest {

    @Test
    public void selectCameraGivesInitialisedCameraWithItsIdentity() throws Exception {
        JDC1394CamPortCMU port = new JDC1394CamPortCMU();
        JDC1394Cam first = port.selectCamera(0);
        JDC1394Cam second = port.selectCamera(1);

        assertSame(port, first.getJDC1394CamPort());
        assertNotEquals(first.getCameraUniqueID(), second.getCameraUniqueID());
        assertNotEquals(first.getCameraModel(), second.getCameraModel());
        assertNotEquals(first.getNode(), second.getNode());
        assertFalse(first.getCameraVendor().isEmpty());
        assertNotNull(first.getVideoModes());
        assertNotNull(first.getVideoSettings());

        // An array holds the count because the anonymous listener can only capture effectively
        // final locals.
        final int[] told = new int[1];
        JDC1394CamInitListener listener = new JDC1394CamInitListener() {
            public void cameraInitialized(JDC1394Cam camera) {
                told[0]++;
            }
        };
        first.addInitListener(listener);
        first.initCamera();
        // One, not two: the init inside selectCamera() ran before the listener was added.
        assertEquals(1, told[0]);
        first.removeInitListener(listener);
        first.initCamera();
        first.addInitListener(listener);
        first.removeAllInitListeners();
        first.initCamera();
        // Still one: neither the removed listener nor the one cleared by removeAllInitListeners()
        // was told.
        assertEquals(1, told[0]);
    }

    @Test
    public void selectingAbsentCameraThrowsDriverDescription() {
        JDC1394CamPortCMU port = new JDC1394CamPortCMU();
        // Index 2 has no camera here, and the port passes the driver text through unchanged.
        assertRefused(new JDC1394CamCMU(port).getErrorDescription(JDC1394CamCMU.CAM_ERROR_NO_CAMERA),
                () -> port.selectCamera(2));
    }

    @Test
    public void callsBeforeInitialisationAreRefused() {
        JDC1394CamCMU cam = new JDC1394CamCMU(new JDC1394CamPortCMU());
        assertRefused(cam.getErrorDescription(JDC1394CamCMU.CAM_ERROR_NOT_INITIALIZED), () -> cam.initCamera());
        // check() throws before the modes are built, so they stay null.
        assertNull(cam.getVideoModes());
    }

    @Test
    public void everyDriverCodeHasItsOwnDescription() {
        JDC1394CamCMU cam = new JDC1394CamCMU(new JDC1394CamPortCMU());
        int[] codes = { JDC1394CamCMU.CAM_SUCCESS, JDC1394CamCMU.CAM_ERROR_INVALID_HANDLE,
                JDC1394CamCMU.CAM_ERROR_NO_CAMERA, JDC1394CamCMU.CAM_ERROR_NOT_INITIALIZED,
                JDC1394CamCMU.CAM_ERROR_PARAM_OUT_OF_RANGE, JDC1394CamCMU.CAM_ERROR_BUSY,
                JDC1394CamCMU.CAM_ERROR_NOT_STARTED, JDC1394CamCMU.CAM_ERROR_BUFFER_TOO_SMALL,
                JDC1394CamCMU.CAM_ERROR_UNSUPPORTED };
        Set<String> descriptions = new HashSet<>();
        for (int i = 0; i < codes.length; i++) {
            assertFalse(cam.getErrorDescription(codes[i]).startsWith("Unknown"));
            descriptions.add(cam.getErrorDescription(codes[i]));
        }
        // Equal sizes mean no two codes share a description.
        assertEquals(codes.length, descriptions.size());
        assertTrue(cam.getErrorDescription(-99).startsWith("Unknown"));
    }
}
