/*
 * Tests configurations and their proxies on the CMU port. The first test builds a configuration
 * through setters and registers it. It checks that the allocated proxy reaches camera 1 in the
 * detached modes and keeps following later changes to them. The second test moves allocation
 * between two proxies of one configuration and checks which calls are refused. It also checks that
 * a deallocated proxy no longer follows the detached modes.
 */
package net.sf.midanor.config;

import static net.sf.midanor.impl.cmu.JDC1394VideoModesCMUTest.assertRefused;
import static org.junit.Assert.*;

import org.junit.Test;

import net.sf.midanor.JDC1394VideoModes;
import net.sf.midanor.impl.cmu.JDC1394CamPortCMU;

public class JLibDC1394CamConfigTest {

    private static DetachedVideoModes modes(int format, int mode, int frameRate) {
        DetachedVideoModes modes = new DetachedVideoModes();
        modes.setFormat(format);
        modes.setMode(mode);
        modes.setFrameRate(frameRate);
        return modes;
    }

    @Test
    public void proxyOpensTheConfiguredCameraAndFollowsTheModes() throws Exception {
        JDC1394CamPortCMU port = new JDC1394CamPortCMU();
        JLibDC1394CamRegistry registry = new JLibDC1394CamRegistry(port);
        JLibDC1394CamConfig config = new JLibDC1394CamConfig();
        config.setConfigID(3);
        config.setCamIndex(1);
        DetachedVideoModes modes = modes(0, 4, 3);
        config.setVideoModes(modes);
        registry.addConfig(config);
        assertSame(config, registry.getConfig(3));

        JDC1394CamProxy proxy = config.createCameraProxy(true);
        assertSame(proxy, config.getAllocatedProxy());
        // Opens camera 1 a second time straight from the port to get the unique ID the proxy
        // should report.
        assertEquals(port.selectCamera(1).getCameraUniqueID(), proxy.getCameraUniqueID());
        JDC1394VideoModes camModes = proxy.getVideoModes();
        assertEquals(0, camModes.getVideoFormat());
        assertEquals(4, camModes.getVideoMode());
        assertEquals(3, camModes.getVideoFrameRate());
        // Format 0, mode 4 gives 640x480 here, so one int per pixel makes 307200.
        assertEquals(640 * 480, proxy.buildImageBuffer().length);

        modes.setFormat(1);
        assertEquals(1, camModes.getVideoFormat());
        modes.setMode(1);
        assertEquals(1, camModes.getVideoMode());
        modes.setFrameRate(2);
        assertEquals(2, camModes.getVideoFrameRate());
        assertSame(proxy, config.getAllocatedProxy());
    }

    @Test
    public void onlyTheAllocatedProxyReachesTheCamera() throws Exception {
        JLibDC1394CamRegistry registry = new JLibDC1394CamRegistry(new JDC1394CamPortCMU());
        JLibDC1394CamConfig config = new JLibDC1394CamConfig(4, registry);
        config.setCamIndex(0);
        DetachedVideoModes modes = modes(0, 5, 2);
        config.setVideoModes(modes);
        JDC1394CamProxy first = config.createCameraProxy(true);
        JDC1394CamProxy second = config.createCameraProxy(false);
        String refused = "Camera proxy of configuration 4 is not allocated";
        assertRefused(refused, () -> second.getNode());

        // Allocating the second proxy takes the flag from the first.
        config.allocateCameraProxy(second);
        assertFalse(first.isAllocated());
        assertSame(second, config.getAllocatedProxy());
        assertRefused(refused, () -> first.startImageAcquisition());
        // Returns without exception now that this proxy is allocated.
        second.getNode();

        config.deallocateCameraProxy(second);
        assertNull(config.getAllocatedProxy());
        assertRefused(refused, () -> second.buildImageBuffer());
        modes.setFormat(2);
        // Still format 0: after deallocation the detached change to 2 does not reach the camera.
        assertEquals(0, second.getVideoModes().getVideoFormat());
        // Identity calls are unguarded, so both proxies answer whatever their allocation.
        assertEquals(first.getCameraModel(), second.getCameraModel());
    }
}
