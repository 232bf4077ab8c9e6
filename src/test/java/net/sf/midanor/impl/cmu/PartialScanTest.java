/*
 * Exercises partial-scan video modes on CMU cameras. A JDC1394VideoMode carrying a clip rectangle
 * and colour code is applied through JDC1394VideoModes, then format, clip, colour code,
 * resolution, image buffer size and packet size are read back. The second test sets a known format
 * 0 mode and clip first. It then checks that oversized clips throw IllegalArgumentException
 * without changing that state, and that values the camera refuses fail with the matching error
 * description.
 */
package net.sf.midanor.impl.cmu;

import static net.sf.midanor.impl.cmu.JDC1394VideoModesCMUTest.assertRefused;
import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Rectangle;

import org.junit.Test;

import net.sf.midanor.JDC1394Cam;
import net.sf.midanor.JDC1394VideoMode;
import net.sf.midanor.JDC1394VideoModes;

public class PartialScanTest {

    @Test
    public void appliesClipColourCodeAndPacketSize() throws Exception {
        JDC1394Cam cam = new JDC1394CamPortCMU().selectCamera(1);
        JDC1394VideoModes modes = cam.getVideoModes();
        assertEquals(1600, modes.getMaxWidthPartialScan());
        assertEquals(1200, modes.getMaxHeightPartialScan());
        // Camera 1 reports colour code 4 as supported and colour code 1 as not.
        assertTrue(modes.checkColorCode(4));
        assertFalse(modes.checkColorCode(1));

        JDC1394VideoMode scan = new JDC1394VideoMode(cam, JDC1394VideoMode.FORMAT_PARTIAL_SCAN, 0);
        scan.setClip(new Rectangle(16, 8, 320, 200));
        scan.setColorCode(4);
        modes.setVideoMode(scan);
        // Applying a partial-scan mode is expected to switch the camera to format 7.
        assertEquals(7, modes.getVideoFormat());
        assertEquals(new Rectangle(16, 8, 320, 200), modes.getClip());
        assertEquals(4, modes.getColorCode());
        assertEquals(new Dimension(320, 200), modes.getResolutionDimension());
        // One buffer entry per pixel of the 320 by 200 clip, 64000 in all.
        assertEquals(320 * 200, cam.buildImageBuffer().length);

        modes.setColorCode(0);
        assertEquals(0, modes.getColorCode());
        modes.setBytesPerPacket(2000);
        assertEquals(2000, modes.getBytesPerPacket());
    }

    @Test
    public void refusesTooLargeClipsAndValuesTheCameraLacks() throws Exception {
        JDC1394Cam cam = new JDC1394CamPortCMU().selectCamera(0);
        JDC1394VideoModes modes = cam.getVideoModes();
        modes.setVideoFormat(0);
        modes.setVideoMode(1);
        // Known starting state that each failed call below must leave intact.
        modes.setClip(new Rectangle(0, 0, 640, 480));

        JDC1394VideoMode scan = new JDC1394VideoMode(cam, JDC1394VideoMode.FORMAT_PARTIAL_SCAN, 0);
        // One pixel wider than 1280 by 960; the next case is one pixel higher instead.
        scan.setClip(new Rectangle(0, 0, 1281, 960));
        try {
            modes.setVideoMode(scan);
            fail("wider than the sensor");
        } catch (IllegalArgumentException ex) {
            assertEquals(0, modes.getVideoFormat());
        }
        scan.setClip(new Rectangle(0, 0, 1280, 961));
        try {
            modes.setVideoMode(scan);
            fail("higher than the sensor");
        } catch (IllegalArgumentException ex) {
            assertEquals(new Rectangle(0, 0, 640, 480), modes.getClip());
        }

        String outOfRange = cam.getErrorDescription(JDC1394CamCMU.CAM_ERROR_PARAM_OUT_OF_RANGE);
        // Offset 1000 plus width 300 reaches 1300, past the 1280 width accepted above, and the
        // failure is checked against the camera's out-of-range description.
        assertRefused(outOfRange, () -> modes.setClip(new Rectangle(1000, 0, 300, 100)));
        assertRefused(outOfRange, () -> modes.setBytesPerPacket(0));
        // Camera 0 refuses colour code 4 with its unsupported-value description.
        assertRefused(cam.getErrorDescription(JDC1394CamCMU.CAM_ERROR_UNSUPPORTED), () -> modes.setColorCode(4));
        // None of the refused calls changed the clip.
        assertEquals(new Rectangle(0, 0, 640, 480), modes.getClip());
    }
}
