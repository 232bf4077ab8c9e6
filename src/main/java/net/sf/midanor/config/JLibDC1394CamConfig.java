/*
 * Ties a numbered configuration to one camera slot in a registry. The camera is opened lazily, and
 * the stored video mode, format and frame rate are pushed to it whenever it is first opened or the
 * attached modes report a change. Proxies created here share that single camera.
 * allocateCameraProxy marks just one of them as allocated, and applySettingsToCamera clears that
 * mark while it reconfigures the camera, then restores it. Checked camera exceptions raised during
 * lazy opening or listener callbacks are rethrown as RuntimeException.
 */
package net.sf.midanor.config;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.midanor.JDC1394Cam;
import net.sf.midanor.JDC1394CamException;
import net.sf.midanor.event.JDC1394VideoModeListener;

/**
 * This class is the configuration container of a camera instance. It contains
 * information about the video modes to apply to the camera. It can create a
 * proxy camera instance which uses this configuraton.
 */
public class JLibDC1394CamConfig {
    private int                      configID;
    private String                   configName;
    private int                      camIndex;

    private DetachedVideoModes      videoModes;
    private DetachedVideoSettings     videoSettings;
    private JLibDC1394CamRegistry       registry;
    /**
     * Every proxy ever created through createCameraProxy. Deallocation clears a flag but never
     * removes the proxy from this list.
     */
    private List                     camProxies=new ArrayList();
    /**
     * Null until getCamera first runs; after that the same camera object is reused.
     */
    private JDC1394Cam              camera;

    /**
     * Any format, mode, frame-rate or clip change re-applies settings, but only while some proxy
     * is allocated. Otherwise the new values wait until the camera is next configured.
     */
    private JDC1394VideoModeListener modeListener = new JDC1394VideoModeListener() {
        public void formatChanged(int newFormat) {
          applySettings();
        }

        public void modeChanged(int newMode) {
          applySettings();
        }

        public void frameRateChanged(int newFrameRate) {
          applySettings();
        }

        public void clipChanged(Rectangle newClip) {
          applySettings();
        }

      private void applySettings() {
        try {
          if(JLibDC1394CamConfig.this.getAllocatedProxy() != null)
            JLibDC1394CamConfig.this.applySettingsToCamera();
        } catch(JDC1394CamException ex) {
          throw new RuntimeException(ex);
        }
      }
    };


    public JLibDC1394CamConfig() {
      super();
    }
    public JLibDC1394CamConfig(int configID, JLibDC1394CamRegistry registry) {
        super();
        this.setConfigID(configID);
        this.registry=registry;
    }



    /**
     * On first use, selects the camera at camIndex from the registry's port and immediately
     * applies the stored modes. The field is assigned before applySettingsToCamera calls getCamera
     * again, so that inner call returns without recursing.
     */
    protected JDC1394Cam getCamera () {
      if (camera==null) {
        try {
          this.camera=this.registry.getCamPort().selectCamera(camIndex);
          // when initializing the camera from the configuration, apply its settings
            this.applySettingsToCamera();
        }
        catch(JDC1394CamException ex) {
          throw new RuntimeException(ex);
        }
      }
      return this.camera;
     }



    /**
     * Remembers the allocated proxy, clears every allocation, stops acquisition and capture, then
     * sets mode, format and frame rate before calling initCamera. The finally block restores the
     * remembered proxy even if a step throws. A null videoModes fails here with
     * NullPointerException.
     */
    public void applySettingsToCamera () throws JDC1394CamException {
      JDC1394CamProxy oldProxy=this.getAllocatedProxy();
      try {
        // unallocate all proxies while messing with the camera
        this.allocateCameraProxy(null);
        // Makes sure the camera field is non-null before it is dereferenced below.
        this.getCamera();
        this.camera.stopImageAcquisition();
        this.camera.stopImageCapture();
        this.camera.getVideoModes().setVideoMode(this.getVideoModes().getMode());
        this.camera.getVideoModes().setVideoFormat(this.getVideoModes().getFormat());
        this.camera.getVideoModes().setVideoFrameRate(this.getVideoModes().getFrameRate());
        this.camera.initCamera();
      } finally {
        this.allocateCameraProxy(oldProxy);
      }
  }


    /**
     * May open and configure the camera through getCamera, which is where a RuntimeException can
     * come from. The new proxy is always added to the list; when allocate is true, every other
     * proxy is deallocated.
     */
    public JDC1394CamProxy createCameraProxy(boolean allocate) {
        JDC1394CamProxy result = new JDC1394CamProxy(this.configID, this.registry, this.getCamera());
        camProxies.add(result);
        if (allocate) {
          this.allocateCameraProxy(result);
        }
        return result;
    }

    // allocates the provided proxy, unallocates all other proxies. If proxy is null, just unallocate all others.
    public void allocateCameraProxy(JDC1394CamProxy proxy) {
      for(Iterator iter=this.camProxies.iterator(); iter.hasNext();) {
        JDC1394CamProxy listProxy=(JDC1394CamProxy)iter.next();
        listProxy.setAllocated(false);
      }
      if (proxy!=null) proxy.setAllocated(true);
    }

    /**
     * Returns the first allocated proxy in creation order, or null if none is marked.
     */
    public JDC1394CamProxy getAllocatedProxy() {
      for(Iterator iter=this.camProxies.iterator(); iter.hasNext();) {
        JDC1394CamProxy proxy=(JDC1394CamProxy)iter.next();
        if(proxy.isAllocated()) return proxy;
      }
      return null;
    }



    /**
     * Clears only this proxy's flag; other proxies are untouched, and the proxy stays in the list.
     */
    public void deallocateCameraProxy (JDC1394CamProxy proxy) {
    // unallocate the provided proxy.
      if(proxy!=null)proxy.setAllocated(false);
    }



    void setRegistry(JLibDC1394CamRegistry registry) {
      this.registry=registry;
    }


    public int getConfigID() {
        return configID;
    }

    public void setConfigID(int configID) {
        this.configID = configID;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public int getCamIndex() {
        return camIndex;
    }

    public void setCamIndex(int camIndex) {
        this.camIndex=camIndex;
    }

    public DetachedVideoModes getVideoModes() {
        return videoModes;
    }


    /**
     * Each call registers the change listener on the new modes object. A null argument clears the
     * field without registering anything.
     */
    public void setVideoModes(DetachedVideoModes videoModes) {
        this.videoModes = videoModes;
        if(this.videoModes!=null)
          this.videoModes.addVideoModeListener(this.modeListener);
    }


    public DetachedVideoSettings getVideoSettings() {
        return videoSettings;
    }

    /**
     * Only stored; applySettingsToCamera pushes modes, not these settings, to the camera.
     */
    public void setVideoSettings(DetachedVideoSettings videoSettings) {
        this.videoSettings = videoSettings;
    }

}
