/*
 * Tests the CMU video modes of camera 0. The first test lists the supported modes and checks each
 * non partial scan description against the size the camera reports once that mode is set. It
 * round-trips one mode through serialization and checks that setting it sends format, mode and
 * rate events in that order. The second test checks that values out of range, and changes made
 * during acquisition or capture, are refused with the driver texts and leave the format as it was.
 * assertRefused() is shared with the other test classes.
 */
package net.sf.midanor.impl.cmu;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import net.sf.midanor.JDC1394Cam;
import net.sf.midanor.JDC1394CamException;
import net.sf.midanor.JDC1394VideoMode;
import net.sf.midanor.JDC1394VideoModes;
import net.sf.midanor.event.JDC1394VideoModeListener;

public class JDC1394VideoModesCMUTest {
    private JDC1394Cam cam;

    /**
     * Runs after each test so that no acquisition or capture outlives it.
     */
    @After
    public void stop() throws Exception {
        cam.stopImageAcquisition();
        cam.stopImageCapture();
    }

    @Test
    public void listsSupportedModesAndSetsThem() throws Exception {
        cam = new JDC1394CamPortCMU().selectCamera(0);
        JDC1394VideoModes modes = cam.getVideoModes();
        final List<String> told = new ArrayList<>();
        ((JDC1394VideoModesCMU) modes).addVideoModeListener(new JDC1394VideoModeListener() {
            public void formatChanged(int newFormat) { told.add("format " + newFormat); }
            public void modeChanged(int newMode) { told.add("mode " + newMode); }
            public void frameRateChanged(int newFrameRate) { told.add("rate " + newFrameRate); }
            public void clipChanged(Rectangle newClip) { told.add("clip " + newClip); }
        });

        JDC1394VideoMode[] supported = modes.getSupportedVideoModes();
        List<String> pairs = new ArrayList<>();
        for (JDC1394VideoMode mode : supported) {
            pairs.add(mode.getFormat() + "," + mode.getMode());
            // Format 7 is skipped: its description is not checked against a size.
            if (mode.getFormat() == JDC1394VideoMode.FORMAT_PARTIAL_SCAN)
                continue;
            // each listed mode's description names the size the camera then gives
            modes.setVideoMode(mode);
            Dimension d = modes.getResolutionDimension();
            assertTrue(mode.toString(), mode.getDescription().startsWith(d.width + "x" + d.height + " "));
        }
        // The supported format and mode pairs, in the order the camera lists them.
        assertEquals(List.of("0,1", "0,3", "0,5", "1,0", "1,2", "2,2", "7,0"), pairs);

        // Index 5 is the pair 2,2 in the list above.
        JDC1394VideoMode mono = supported[5];
        assertEquals("1280x960  Mono (8-bit) ", mono.getDescription());
        assertEquals(2, mono.getRowCount());
        assertEquals("7.5 fps", mono.getValueAt(1, 0));
        // Selects row 1, the 7.5 fps entry; setting this mode below then sets frame rate 2.
        mono.selectSupportedFrameRate(1);
        // a chosen mode is kept by serializing it, frame rates included
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        new ObjectOutputStream(saved).writeObject(mono);
        JDC1394VideoMode kept = (JDC1394VideoMode) new ObjectInputStream(
                new ByteArrayInputStream(saved.toByteArray())).readObject();
        assertEquals(mono.toString(), kept.toString());
        assertEquals("7.5 fps", kept.getValueAt(1, 0));
        // Drops the events from setting each mode in the loop above, so only the next call's
        // events are compared.
        told.clear();
        modes.setVideoMode(mono);
        assertEquals(List.of("format 2", "mode 2", "rate 2"), told);
        assertEquals(2, modes.getVideoFormat());
        assertEquals(2, modes.getVideoMode());
        assertEquals(2, modes.getVideoFrameRate());
        // The buffer follows the new mode: 1280x960 gives 1228800 ints.
        assertEquals(1280 * 960, cam.buildImageBuffer().length);

        modes.setVideoFormat(0);
        modes.setVideoMode(1);
        modes.setVideoFrameRate(4);
        assertEquals(new Dimension(320, 240), modes.getResolutionDimension());
        assertEquals(4, modes.getVideoFrameRate());
    }

    @Test
    public void refusesValuesOutOfRangeAndChangesWhileRunning() throws Exception {
        cam = new JDC1394CamPortCMU().selectCamera(0);
        JDC1394VideoModes modes = cam.getVideoModes();
        modes.setVideoFormat(1);
        String outOfRange = cam.getErrorDescription(JDC1394CamCMU.CAM_ERROR_PARAM_OUT_OF_RANGE);
        assertRefused(outOfRange, () -> modes.setVideoFormat(3));
        assertRefused(outOfRange, () -> modes.setVideoMode(8));
        assertRefused(outOfRange, () -> modes.setVideoFrameRate(6));
        // The refused calls left format 1 in place.
        assertEquals(1, modes.getVideoFormat());

        String busy = cam.getErrorDescription(JDC1394CamCMU.CAM_ERROR_BUSY);
        cam.stopImageAcquisition();
        cam.startImageAcquisition();
        // Running acquisition makes format and mode changes busy; running capture does the same
        // for the frame rate below.
        assertRefused(busy, () -> modes.setVideoFormat(0));
        assertRefused(busy, () -> modes.setVideoMode(1));
        cam.stopImageAcquisition();
        cam.startImageCapture();
        assertRefused(busy, () -> modes.setVideoFrameRate(2));
        cam.stopImageCapture();
        // Accepted again once nothing runs.
        modes.setVideoFormat(0);
        assertEquals(0, modes.getVideoFormat());
    }

    /**
     * Like Runnable but may throw JDC1394CamException, so lambdas can wrap camera calls.
     */
    public interface CamCall {
        void run() throws JDC1394CamException;
    }

    public static void assertRefused(String description, CamCall call) {
        try {
            call.run();
            // fail() throws AssertionError, which the catch below does not take, so a call that
            // returns normally fails the test.
            fail("expected: " + description);
        } catch (JDC1394CamException ex) {
            // The message must match the driver text exactly.
            assertEquals(description, ex.getMessage());
        }
    }
}
