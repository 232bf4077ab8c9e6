/*
 * Stand-in for the CMU 1394 camera driver and the cameras on its FireWire bus, neither of which can
 * be had here. It implements every native method of JDC1394CamCMU, JDC1394VideoModesCMU and
 * JDC1394VideoSettingsCMU over two simulated IIDC cameras: each has its identity, supported
 * format/mode pairs and frame rates, partial scan limits, colour codes and twelve features, and
 * computes its frames from the current resolution, the brightness and the frame count.
 * The codes returned are the CAM_* constants of JDC1394CamCMU.
 */
#include <jni.h>
#include <stdlib.h>

#define CAM_SUCCESS 0
#define CAM_ERROR_INVALID_HANDLE -1
#define CAM_ERROR_NO_CAMERA -2
#define CAM_ERROR_NOT_INITIALIZED -3
#define CAM_ERROR_PARAM_OUT_OF_RANGE -4
#define CAM_ERROR_BUSY -5
#define CAM_ERROR_NOT_STARTED -6
#define CAM_ERROR_BUFFER_TOO_SMALL -7
#define CAM_ERROR_UNSUPPORTED -8

#define MAX_BYTES_PER_PACKET 4096
/* In a camera's rates table: the format/mode pair is supported; bits 0 to 5 are its frame rates. */
#define MODE 0x40

enum { AUTO_EXPOSURE, BRIGHTNESS, GAIN, GAMMA, FOCUS, HUE, IRIS, SATURATION, SHARPNESS, SHUTTER,
       WHITE_BALANCE_U, WHITE_BALANCE_V, ZOOM, FEATURES };

typedef struct { int min, max, value; } feature_t;

typedef struct {
  const char *vendor, *model, *uniqueId;
  int node;
  unsigned char rates[8][8];    /* [format][mode] */
  int maxWidth, maxHeight;
  unsigned colorCodes;          /* bit c: colour code c is supported */
  feature_t features[FEATURES];
  /* current state */
  int format, mode, frameRate, clip[4], colorCode, bytesPerPacket;
  int acquiring, capturing;
  unsigned frames;
} camera_t;

#define CAMERAS 2
static camera_t cameras[CAMERAS] = {
  { "Stand-in Optics", "Bus camera A", "0x00A1F30000010001", 2,
    { [0] = { [1] = MODE | 0x1C, [3] = MODE | 0x0E, [5] = MODE | 0x3C },
      [1] = { [0] = MODE | 0x0C, [2] = MODE | 0x0E },
      [2] = { [2] = MODE | 0x06 },
      [7] = { [0] = MODE } },
    1280, 960, 0x05,
    { {0, 511, 200}, {0, 255, 128}, {0, 255, 32}, {0, 2, 1}, {0, 1023, 300}, {0, 255, 128},
      {0, 7, 4}, {0, 255, 100}, {0, 255, 64}, {1, 4095, 500}, {0, 255, 90}, {0, 255, 110},
      {0, 1023, 0} },
    0, 1, 4, {0, 0, 1280, 960}, 0, 1024 },
  { "Stand-in Optics", "Bus camera B", "0x00A1F30000020002", 5,
    { [0] = { [4] = MODE | 0x1C, [5] = MODE | 0x3E },
      [1] = { [1] = MODE | 0x0C, [4] = MODE | 0x06 },
      [2] = { [0] = MODE | 0x06, [4] = MODE | 0x02 },
      [7] = { [0] = MODE, [1] = MODE } },
    1600, 1200, 0x35,
    { {0, 1023, 400}, {16, 240, 64}, {0, 127, 16}, {0, 3, 2}, {0, 255, 40}, {0, 180, 90},
      {0, 15, 8}, {0, 200, 120}, {0, 15, 7}, {1, 2047, 250}, {0, 63, 30}, {0, 63, 34},
      {0, 511, 0} },
    0, 4, 3, {0, 0, 1600, 1200}, 4, 2048 },
};

/* A handle points at the camera selected through it (-1: none), which must be initialised. */
typedef struct { int camera, initialized; } handle_t;
static handle_t *handles;
static int handleCount;

static int valid_handle(jint h) { return h >= 0 && h < handleCount; }

static int lookup(jint h, camera_t **c) {
  if (!valid_handle(h)) return CAM_ERROR_INVALID_HANDLE;
  if (handles[h].camera < 0 || !handles[h].initialized) return CAM_ERROR_NOT_INITIALIZED;
  *c = &cameras[handles[h].camera];
  return CAM_SUCCESS;
}

/* Declares c, the camera of handle h, or returns fail from the calling function. */
#define CAM(h, fail) camera_t *c; if (lookup(h, &c) != CAM_SUCCESS) return fail;
/* The same, returning the lookup's code. */
#define CAM_OR_CODE(h) camera_t *c; { int ec = lookup(h, &c); if (ec != CAM_SUCCESS) return ec; }
#define BUSY(c) if ((c)->acquiring || (c)->capturing) return CAM_ERROR_BUSY;

/* Formats 0 to 2 by mode; every size is 4:3. */
static const int widths[3][8] = {
  {160, 320, 640, 640, 640, 640, 640, 640},
  {800, 800, 800, 1024, 1024, 1024, 800, 1024},
  {1280, 1280, 1280, 1600, 1600, 1600, 1280, 1600} };

static void frame_size(camera_t *c, int *width, int *height) {
  if (c->format == 7) {
    *width = c->clip[2];
    *height = c->clip[3];
  } else {
    *width = widths[c->format][c->mode];
    *height = *width * 3 / 4;
  }
}

/* Grey levels from the brightness, with a diagonal ramp that moves one pixel each frame. */
static jint grab(JNIEnv *env, jint h, jintArray buf, int capture) {
  CAM_OR_CODE(h)
  if (!(capture ? c->capturing : c->acquiring)) return CAM_ERROR_NOT_STARTED;
  int width, height;
  frame_size(c, &width, &height);
  if (buf == NULL || (*env)->GetArrayLength(env, buf) < width * height) return CAM_ERROR_BUFFER_TOO_SMALL;
  feature_t *b = &c->features[BRIGHTNESS];
  int base = (b->value - b->min) * 191 / (b->max - b->min);
  c->frames++;
  jint *pixels = (*env)->GetIntArrayElements(env, buf, NULL);
  for (int y = 0; y < height; y++)
    for (int x = 0; x < width; x++) {
      int v = base + ((x + y + c->frames) & 63);
      pixels[y * width + x] = v << 16 | v << 8 | v;
    }
  (*env)->ReleaseIntArrayElements(env, buf, pixels, 0);
  return CAM_SUCCESS;
}

#define CAM_FN(ret, name) JNIEXPORT ret JNICALL Java_net_sf_midanor_impl_cmu_JDC1394CamCMU_##name
#define MODES_FN(ret, name) JNIEXPORT ret JNICALL Java_net_sf_midanor_impl_cmu_JDC1394VideoModesCMU_##name
#define SETTINGS_FN(ret, name) JNIEXPORT ret JNICALL Java_net_sf_midanor_impl_cmu_JDC1394VideoSettingsCMU_##name

/* Camera */

CAM_FN(jint, libCreateHandle)(JNIEnv *env, jobject self) {
  handle_t *grown = realloc(handles, (handleCount + 1) * sizeof(handle_t));
  if (grown == NULL) return CAM_ERROR_INVALID_HANDLE;
  handles = grown;
  handles[handleCount].camera = -1;
  handles[handleCount].initialized = 0;
  return handleCount++;
}

CAM_FN(jint, libSelectCamera)(JNIEnv *env, jobject self, jint h, jint index) {
  if (!valid_handle(h)) return CAM_ERROR_INVALID_HANDLE;
  if (index < 0 || index >= CAMERAS) return CAM_ERROR_NO_CAMERA;
  handles[h].camera = index;
  handles[h].initialized = 0;
  return CAM_SUCCESS;
}

CAM_FN(jint, libInitCamera)(JNIEnv *env, jobject self, jint h) {
  if (!valid_handle(h)) return CAM_ERROR_INVALID_HANDLE;
  if (handles[h].camera < 0) return CAM_ERROR_NOT_INITIALIZED;
  handles[h].initialized = 1;
  return CAM_SUCCESS;
}

CAM_FN(jint, libGetNode)(JNIEnv *env, jobject self, jint h) { CAM_OR_CODE(h) return c->node; }
CAM_FN(jstring, libGetCameraVendor)(JNIEnv *env, jobject self, jint h) { CAM(h, NULL) return (*env)->NewStringUTF(env, c->vendor); }
CAM_FN(jstring, libGetCameraModel)(JNIEnv *env, jobject self, jint h) { CAM(h, NULL) return (*env)->NewStringUTF(env, c->model); }
CAM_FN(jstring, libGetCameraUniqueID)(JNIEnv *env, jobject self, jint h) { CAM(h, NULL) return (*env)->NewStringUTF(env, c->uniqueId); }

CAM_FN(jint, libStartImageAcquisition)(JNIEnv *env, jobject self, jint h) { CAM_OR_CODE(h) c->acquiring = 1; return CAM_SUCCESS; }
CAM_FN(jint, libStopImageAcquisition)(JNIEnv *env, jobject self, jint h) { CAM_OR_CODE(h) c->acquiring = 0; return CAM_SUCCESS; }
CAM_FN(jint, libStartImageCapture)(JNIEnv *env, jobject self, jint h) { CAM_OR_CODE(h) c->capturing = 1; return CAM_SUCCESS; }
CAM_FN(jint, libStopImageCapture)(JNIEnv *env, jobject self, jint h) { CAM_OR_CODE(h) c->capturing = 0; return CAM_SUCCESS; }

CAM_FN(jint, libAcquireImageEx)(JNIEnv *env, jobject self, jint h, jboolean blocking, jintArray buf) {
  return grab(env, h, buf, 0);
}

CAM_FN(jint, libCaptureImage)(JNIEnv *env, jobject self, jint h, jintArray buf) {
  return grab(env, h, buf, 1);
}

/* Video modes: the mode is not checked against the format, so either may be set first. */

MODES_FN(jint, libSetVideoFormat)(JNIEnv *env, jobject self, jint h, jint format) {
  CAM_OR_CODE(h) BUSY(c)
  if (format < 0 || (format > 2 && format != 7)) return CAM_ERROR_PARAM_OUT_OF_RANGE;
  c->format = format;
  return CAM_SUCCESS;
}

MODES_FN(jint, libSetVideoMode)(JNIEnv *env, jobject self, jint h, jint mode) {
  CAM_OR_CODE(h) BUSY(c)
  if (mode < 0 || mode > 7) return CAM_ERROR_PARAM_OUT_OF_RANGE;
  c->mode = mode;
  return CAM_SUCCESS;
}

MODES_FN(jint, libSetVideoFrameRate)(JNIEnv *env, jobject self, jint h, jint frameRate) {
  CAM_OR_CODE(h) BUSY(c)
  if (frameRate < 0 || frameRate > 5) return CAM_ERROR_PARAM_OUT_OF_RANGE;
  c->frameRate = frameRate;
  return CAM_SUCCESS;
}

MODES_FN(jint, libGetVideoFormat)(JNIEnv *env, jobject self, jint h) { CAM_OR_CODE(h) return c->format; }
MODES_FN(jint, libGetVideoMode)(JNIEnv *env, jobject self, jint h) { CAM_OR_CODE(h) return c->mode; }
MODES_FN(jint, libGetVideoFrameRate)(JNIEnv *env, jobject self, jint h) { CAM_OR_CODE(h) return c->frameRate; }

/* The rates table entry of a format/mode pair; 0 (unsupported) outside the table. */
static int rates(camera_t *c, jint format, jint mode) {
  return format >= 0 && format < 8 && mode >= 0 && mode < 8 ? c->rates[format][mode] : 0;
}

MODES_FN(jboolean, libCheckCapability__III)(JNIEnv *env, jobject self, jint h, jint format, jint mode) {
  CAM(h, JNI_FALSE)
  return (rates(c, format, mode) & MODE) != 0;
}

MODES_FN(jboolean, libCheckCapability__IIII)(JNIEnv *env, jobject self, jint h, jint format, jint mode, jint frameRate) {
  CAM(h, JNI_FALSE)
  return frameRate >= 0 && frameRate < 6 && (rates(c, format, mode) & (1 << frameRate));
}

/* Partial scan */

MODES_FN(void, libGetClip)(JNIEnv *env, jobject self, jint h, jintArray rect) {
  CAM(h, )
  (*env)->SetIntArrayRegion(env, rect, 0, 4, c->clip);
}

MODES_FN(jint, libSetClip)(JNIEnv *env, jobject self, jint h, jint x, jint y, jint width, jint height) {
  CAM_OR_CODE(h) BUSY(c)
  if (x < 0 || y < 0 || width <= 0 || height <= 0 || x + width > c->maxWidth || y + height > c->maxHeight)
    return CAM_ERROR_PARAM_OUT_OF_RANGE;
  c->clip[0] = x;
  c->clip[1] = y;
  c->clip[2] = width;
  c->clip[3] = height;
  return CAM_SUCCESS;
}

static int color_supported(camera_t *c, jint colorCode) {
  return colorCode >= 0 && colorCode < 32 && (c->colorCodes & (1u << colorCode));
}

MODES_FN(jboolean, libCheckColorCode)(JNIEnv *env, jobject self, jint h, jint colorCode) {
  CAM(h, JNI_FALSE)
  return color_supported(c, colorCode);
}

MODES_FN(jint, libSetColorCode)(JNIEnv *env, jobject self, jint h, jint colorCode) {
  CAM_OR_CODE(h)
  if (!color_supported(c, colorCode)) return CAM_ERROR_UNSUPPORTED;
  c->colorCode = colorCode;
  return CAM_SUCCESS;
}

MODES_FN(jint, libGetColorCode)(JNIEnv *env, jobject self, jint h) { CAM_OR_CODE(h) return c->colorCode; }

MODES_FN(jint, libSetBytesPerPacket)(JNIEnv *env, jobject self, jint h, jint bytes) {
  CAM_OR_CODE(h)
  if (bytes < 1 || bytes > MAX_BYTES_PER_PACKET) return CAM_ERROR_PARAM_OUT_OF_RANGE;
  c->bytesPerPacket = bytes;
  return CAM_SUCCESS;
}

MODES_FN(jint, libGetBytesPerPacket)(JNIEnv *env, jobject self, jint h) { CAM_OR_CODE(h) return c->bytesPerPacket; }
MODES_FN(jint, libGetSizeMaxWidth)(JNIEnv *env, jobject self, jint h) { CAM_OR_CODE(h) return c->maxWidth; }
MODES_FN(jint, libGetSizeMaxHeight)(JNIEnv *env, jobject self, jint h) { CAM_OR_CODE(h) return c->maxHeight; }

/* Features: a value outside the feature's range is refused. */

static int in_range(feature_t *f, jint value) { return value >= f->min && value <= f->max; }

static jint set_feature(feature_t *f, jint value) {
  if (!in_range(f, value)) return CAM_ERROR_PARAM_OUT_OF_RANGE;
  f->value = value;
  return CAM_SUCCESS;
}

#define READ_FEATURE(Name, F) \
  SETTINGS_FN(jint, libGet##Name)(JNIEnv *env, jobject self, jint h) { CAM_OR_CODE(h) return c->features[F].value; } \
  SETTINGS_FN(void, libGet##Name##MinMax)(JNIEnv *env, jobject self, jint h, jintArray minMax) { \
    CAM(h, ) \
    jint range[2] = { c->features[F].min, c->features[F].max }; \
    (*env)->SetIntArrayRegion(env, minMax, 0, 2, range); \
  }
#define FEATURE(Name, F) READ_FEATURE(Name, F) \
  SETTINGS_FN(jint, libSet##Name)(JNIEnv *env, jobject self, jint h, jint value) { \
    CAM_OR_CODE(h) return set_feature(&c->features[F], value); \
  }

FEATURE(AutoExposure, AUTO_EXPOSURE)
FEATURE(Brightness, BRIGHTNESS)
FEATURE(Gain, GAIN)
FEATURE(Gamma, GAMMA)
FEATURE(Focus, FOCUS)
FEATURE(Hue, HUE)
FEATURE(Iris, IRIS)
FEATURE(Saturation, SATURATION)
FEATURE(Sharpness, SHARPNESS)
FEATURE(Shutter, SHUTTER)
FEATURE(Zoom, ZOOM)
READ_FEATURE(WhiteBalanceU, WHITE_BALANCE_U)
READ_FEATURE(WhiteBalanceV, WHITE_BALANCE_V)

SETTINGS_FN(jint, libSetWhiteBalance)(JNIEnv *env, jobject self, jint h, jint u, jint v) {
  CAM_OR_CODE(h)
  feature_t *fu = &c->features[WHITE_BALANCE_U], *fv = &c->features[WHITE_BALANCE_V];
  if (!in_range(fu, u) || !in_range(fv, v)) return CAM_ERROR_PARAM_OUT_OF_RANGE;
  fu->value = u;
  fv->value = v;
  return CAM_SUCCESS;
}
