/*
 * Tests acquisition and capture on camera 0, which open() sets to format 0, mode 1, giving 320x240
 * frames. It checks that consecutive frames differ and that raising brightness raises the mean
 * level. A frame call made without its own mode started must be refused with
 * CAM_ERROR_NOT_STARTED. An old buffer must be refused once the mode grows.
 */
package net.sf.midanor.impl.cmu;

import static net.sf.midanor.impl.cmu.JDC1394VideoModesCMUTest.assertRefused;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import net.sf.midanor.JDC1394Cam;
import net.sf.midanor.JDC1394VideoSetting;

public class ImageAcquisitionTest {
    private JDC1394Cam cam;

    @Before
    public void open() throws Exception {
        cam = new JDC1394CamPortCMU().selectCamera(0);
        cam.getVideoModes().setVideoFormat(0);
        cam.getVideoModes().setVideoMode(1);
    }

    /**
     * Stops both modes whatever the test started, including the acquisition the last test leaves
     * running.
     */
    @After
    public void stop() throws Exception {
        cam.stopImageAcquisition();
        cam.stopImageCapture();
    }

    /**
     * Reads the brightness setting, changes its first value and writes the whole setting back.
     */
    private void setBrightness(int value) {
        JDC1394VideoSetting brightness = cam.getVideoSettings().getBrightness();
        brightness.setValue1(value);
        cam.getVideoSettings().setBrightness(brightness);
    }

    private static long meanLevel(int[] image) {
        long sum = 0;
        for (int pixel : image)
            sum += (pixel >> 16 & 0xff) + (pixel >> 8 & 0xff) + (pixel & 0xff);
        // Sums every channel and divides once by three times the pixel count; a single pixel
        // 0xFF0000 gives 255/3 = 85.
        return sum / (3L * image.length);
    }

    @Test
    public void acquiresFramesThatFollowBrightness() throws Exception {
        int[] first = cam.buildImageBuffer();
        int[] second = cam.buildImageBuffer();
        assertEquals(320 * 240, first.length);
        setBrightness(40);
        cam.startImageAcquisition();
        assertTrue(cam.isImageAcquisitionStarted());
        cam.acquireImage(first);
        cam.acquireImageEx(false, second);
        // The non-blocking call must also return a fresh frame, different from the blocking one.
        assertFalse(Arrays.equals(first, second));

        setBrightness(220);
        cam.acquireImage(second);
        // Brightness 220 against 40 must lift the mean by more than 50 levels.
        assertTrue(meanLevel(second) > meanLevel(first) + 50);
        cam.stopImageAcquisition();
        assertFalse(cam.isImageAcquisitionStarted());
    }

    @Test
    public void capturesFrames() throws Exception {
        int[] first = cam.buildImageBuffer();
        int[] second = cam.buildImageBuffer();
        cam.startImageCapture();
        assertTrue(cam.isImageCaptureStarted());
        cam.captureImage(first);
        cam.captureImage(second);
        assertTrue(meanLevel(first) > 0);
        assertFalse(Arrays.equals(first, second));
        cam.stopImageCapture();
        assertFalse(cam.isImageCaptureStarted());
    }

    @Test
    public void refusesFramesNotStartedOrTooLarge() throws Exception {
        int[] small = cam.buildImageBuffer();
        // The texts come from getErrorDescription(), so the test does not repeat them.
        String notStarted = cam.getErrorDescription(JDC1394CamCMU.CAM_ERROR_NOT_STARTED);
        assertRefused(notStarted, () -> cam.acquireImage(small));
        cam.startImageCapture();
        // Running capture does not count as acquisition started, and the reverse holds below.
        assertRefused(notStarted, () -> cam.acquireImageEx(false, small));
        cam.stopImageCapture();
        cam.startImageAcquisition();
        assertRefused(notStarted, () -> cam.captureImage(small));
        cam.stopImageAcquisition();

        cam.getVideoModes().setVideoFormat(1);
        cam.getVideoModes().setVideoMode(0);
        cam.startImageAcquisition();
        // The 320x240 buffer is too small for format 1, mode 0; a buffer built after the change is
        // accepted.
        assertRefused(cam.getErrorDescription(JDC1394CamCMU.CAM_ERROR_BUFFER_TOO_SMALL), () -> cam.acquireImage(small));
        cam.acquireImage(cam.buildImageBuffer());
    }
}
