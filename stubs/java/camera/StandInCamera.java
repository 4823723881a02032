/*
 * Nothing ever draws on a stream surface, so unlike a real camera, preview and other streams get
 * no frames; only still captures yield images. They do so through the PictureReader objects that
 * UseCaseConfigs registers in readers and that submitStillCaptureRequests finds again by surface.
 */
package camera;

import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Log;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.Camera2UseCaseConfigFactory;
import androidx.camera.core.CameraIdentifier;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.ExposureState;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.TorchState;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.camera.core.concurrent.CameraCoordinator;
import androidx.camera.core.impl.AttachedSurfaceInfo;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.CameraDeviceSurfaceManager;
import androidx.camera.core.impl.CameraFactory;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ConstantObservable;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.EncoderProfilesProvider;
import androidx.camera.core.impl.EncoderProfilesProxy;
import androidx.camera.core.impl.ImageCaptureConfig;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.StreamSpec;
import androidx.camera.core.impl.StreamUseCase;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.Timebase;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.UseCaseConfigFactory;
import androidx.camera.core.impl.utils.CameraOrientationUtil;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.internal.ImmutableZoomState;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Stands in for the phone's camera where CameraX reaches the device (camera-camera2 and the camera
 * HAL behind it), which these machines lack. CameraX itself is the real library: the manifest names
 * this class as CameraX's default config provider, as camera-camera2's manifest does for its own.
 * There is one back camera (sensor turned 90 degrees like a phone's, flash unit, zoom 1x to 10x,
 * a 1080p camcorder profile). A still capture hands the capture pipeline the JPEG of {@link #picture}
 * with the requested rotation in its EXIF, as a camera HAL encodes a frame; without a picture the
 * capture fails. The machine has no media encoders, so a VideoCapture binds but never records.
 */
public class StandInCamera implements CameraXConfig.Provider {

    /** The file the next still captures are made from (a JPEG). */
    public static File picture;

    static final String ID = "0";
    static final int SENSOR_DEGREES = 90;
    static final Size[] SIZES = {new Size(4000, 3000), new Size(1920, 1080), new Size(1280, 720), new Size(640, 480)};

    final Control control = new Control();
    final Info info = new Info();
    final Device device = new Device();
    final List<PictureReader> readers = new ArrayList<>();

    @NonNull
    @Override
    public CameraXConfig getCameraXConfig() {
        return new CameraXConfig.Builder()
                .setCameraFactoryProvider((context, threadConfig, limiter, timeout, config, calculator) -> new Factory())
                .setDeviceSurfaceManagerProvider((context, manager, ids) -> new SurfaceManager())
                .setUseCaseConfigFactoryProvider(context -> new UseCaseConfigs(new Camera2UseCaseConfigFactory(context)))
                .build();
    }

    /** Still captures read their frames through these readers instead of an ImageReader on the HAL. */
    class UseCaseConfigs implements UseCaseConfigFactory {
        final UseCaseConfigFactory base;

        UseCaseConfigs(UseCaseConfigFactory base) {
            this.base = base;
        }

        @Nullable
        @Override
        public Config getConfig(@NonNull CaptureType captureType, int captureMode) {
            Config config = base.getConfig(captureType, captureMode);
            if (captureType != CaptureType.IMAGE_CAPTURE) {
                return config;
            }
            MutableOptionsBundle options = MutableOptionsBundle.from(config);
            options.insertOption(ImageCaptureConfig.OPTION_IMAGE_READER_PROXY_PROVIDER,
                    (width, height, format, maxImages, usage) -> {
                        PictureReader reader = new PictureReader(width, height, format, maxImages);
                        synchronized (readers) {
                            readers.add(reader);
                        }
                        return reader;
                    });
            return options;
        }
    }

    class Factory implements CameraFactory {
        @NonNull
        @Override
        public CameraInternal getCamera(@NonNull String cameraId) {
            // Any id, not only "0", gives this one device, where camera-camera2's factory throws
            // IllegalArgumentException for an id outside its available list.
            return device;
        }

        @NonNull
        @Override
        public Set<String> getAvailableCameraIds() {
            return Collections.singleton(ID);
        }

        @NonNull
        @Override
        public CameraCoordinator getCameraCoordinator() {
            return new Coordinator();
        }

        @Nullable
        @Override
        public Object getCameraManager() {
            // Returns the factory itself where camera-camera2 returns its CameraManagerCompat.
            return this;
        }

        @NonNull
        @Override
        public Observable<List<CameraIdentifier>> getCameraPresenceSource() {
            return ConstantObservable.withValue(Collections.singletonList(CameraIdentifier.create(ID)));
        }

        @Override
        public void onCameraIdsUpdated(@NonNull List<String> cameraIds) {
        }
    }

    /** One camera, so never a concurrent pair. */
    static class Coordinator implements CameraCoordinator {
        int mode = CAMERA_OPERATING_MODE_UNSPECIFIED;

        @NonNull
        @Override
        public List<List<CameraSelector>> getConcurrentCameraSelectors() {
            return new ArrayList<>();
        }

        @NonNull
        @Override
        public List<CameraInfo> getActiveConcurrentCameraInfos() {
            return new ArrayList<>();
        }

        @Override
        public void setActiveConcurrentCameraInfos(@NonNull List<CameraInfo> cameraInfos) {
        }

        @Nullable
        @Override
        public String getPairedConcurrentCameraId(@NonNull String cameraId) {
            return null;
        }

        @Override
        public int getCameraOperatingMode() {
            return mode;
        }

        @Override
        public void setCameraOperatingMode(int cameraOperatingMode) {
            // The mode is only stored; addListener keeps no listener, so no one hears of a change.
            mode = cameraOperatingMode;
        }

        @Override
        public void addListener(@NonNull ConcurrentCameraModeListener listener) {
        }

        @Override
        public void removeListener(@NonNull ConcurrentCameraModeListener listener) {
        }

        @Override
        public void shutdown() {
        }

        @Override
        public void onCamerasUpdated(@NonNull List<String> cameraIds) {
        }
    }

    /** Every combination streams; each use case gets its best candidate size. */
    static class SurfaceManager implements CameraDeviceSurfaceManager {
        @NonNull
        @Override
        public SurfaceConfig transformSurfaceConfig(int cameraMode, @NonNull String cameraId, int imageFormat,
                                                    @NonNull Size size, @NonNull StreamUseCase streamUseCase) {
            // Every size is classed as PREVIEW, where camera-camera2 derives the class from the
            // size and format.
            return SurfaceConfig.create(SurfaceConfig.getConfigType(imageFormat), SurfaceConfig.ConfigSize.PREVIEW);
        }

        @NonNull
        @Override
        public SurfaceStreamSpecQueryResult getSuggestedStreamSpecs(int cameraMode, @NonNull String cameraId,
                @NonNull List<AttachedSurfaceInfo> existingSurfaces,
                @NonNull Map<UseCaseConfig<?>, List<Size>> newUseCaseConfigsSupportedSizeMap,
                boolean isPreviewStabilizationOn, boolean hasVideoCapture, boolean isFeatureComboInvocation,
                boolean findMaxSupportedFrameRate) {
            Map<UseCaseConfig<?>, StreamSpec> specs = new HashMap<>();
            for (Map.Entry<UseCaseConfig<?>, List<Size>> e : newUseCaseConfigsSupportedSizeMap.entrySet()) {
                // The first candidate size wins, and an empty list falls back to 1920x1080;
                // camera-camera2 instead checks the whole combination against the device's
                // supported tables and throws IllegalArgumentException when none fits.
                Size size = e.getValue().isEmpty() ? SIZES[1] : e.getValue().get(0);
                specs.put(e.getKey(), StreamSpec.builder(size).setDynamicRange(DynamicRange.SDR).build());
            }
            Map<AttachedSurfaceInfo, StreamSpec> attached = new HashMap<>();
            for (AttachedSurfaceInfo surface : existingSurfaces) {
                attached.put(surface, StreamSpec.builder(surface.getSize()).setDynamicRange(DynamicRange.SDR).build());
            }
            // The frame rate is fixed at 30 whatever the use cases ask for.
            return new SurfaceStreamSpecQueryResult(specs, attached, 30);
        }

        @Override
        public void onCamerasUpdated(@NonNull List<String> cameraIds) {
        }
    }

    class Device implements CameraInternal {
        final LiveDataObservable<State> state = new LiveDataObservable<>();

        Device() {
            state.postValue(State.CLOSED);
        }

        @Override
        public void open() {
            // Opening only posts states: no capture session is built, and OPEN follows CLOSED
            // without the OPENING state a real camera reports.
            state.postValue(State.OPEN);
            info.cameraState.postValue(CameraState.create(CameraState.Type.OPEN));
        }

        @Override
        public void close() {
            state.postValue(State.CLOSED);
            info.cameraState.postValue(CameraState.create(CameraState.Type.CLOSED));
        }

        @NonNull
        @Override
        public ListenableFuture<Void> release() {
            close();
            return Futures.immediateFuture(null);
        }

        @NonNull
        @Override
        public Observable<State> getCameraState() {
            return state;
        }

        @Override
        public void attachUseCases(@NonNull Collection<UseCase> useCases) {
            for (UseCase useCase : useCases) {
                try {
                    // Sessions start straight away here rather than once a capture session is
                    // configured on the device.
                    useCase.onSessionStart();
                    useCase.onCameraControlReady();
                } catch (RuntimeException e) {
                    // This machine has no media encoders, so a VideoCapture cannot start its session.
                    Log.w("StandInCamera", "no session for " + useCase + ": " + e);
                }
            }
        }

        @Override
        public void detachUseCases(@NonNull Collection<UseCase> useCases) {
            for (UseCase useCase : useCases) {
                try {
                    useCase.onSessionStop();
                } catch (RuntimeException e) {
                    Log.w("StandInCamera", "no session to stop for " + useCase + ": " + e);
                }
            }
        }

        @NonNull
        @Override
        public CameraControlInternal getCameraControlInternal() {
            return control;
        }

        @NonNull
        @Override
        public CameraInfoInternal getCameraInfoInternal() {
            return info;
        }

        @Override
        public void onUseCaseActive(@NonNull UseCase useCase) {
        }

        @Override
        public void onUseCaseInactive(@NonNull UseCase useCase) {
        }

        @Override
        public void onUseCaseUpdated(@NonNull UseCase useCase) {
        }

        @Override
        public void onUseCaseReset(@NonNull UseCase useCase) {
        }
    }

    class Info implements CameraInfoInternal {
        static final float MIN_ZOOM = 1f, MAX_ZOOM = 10f;
        final MutableLiveData<CameraState> cameraState = new MutableLiveData<>(CameraState.create(CameraState.Type.CLOSED));
        final MutableLiveData<Integer> torch = new MutableLiveData<>(TorchState.OFF);
        final MutableLiveData<ZoomState> zoom = new MutableLiveData<>(ImmutableZoomState.create(1f, MAX_ZOOM, MIN_ZOOM, 0f));

        @NonNull
        @Override
        public String getCameraId() {
            return ID;
        }

        @NonNull
        @Override
        public Object getCameraCharacteristics() {
            // Hands out this Info where camera-camera2 gives its camera characteristics object.
            return this;
        }

        @Nullable
        @Override
        public Object getPhysicalCameraCharacteristics(@NonNull String physicalCameraId) {
            return null;
        }

        /**
         * Callbacks are dropped, so no capture result ever reaches them.
         */
        @Override
        public void addSessionCaptureCallback(@NonNull Executor executor, @NonNull CameraCaptureCallback callback) {
        }

        @Override
        public void removeSessionCaptureCallback(@NonNull CameraCaptureCallback callback) {
        }

        @NonNull
        @Override
        public Quirks getCameraQuirks() {
            return new Quirks(new ArrayList<>());
        }

        @NonNull
        @Override
        public EncoderProfilesProvider getEncoderProfilesProvider() {
            return new EncoderProfilesProvider() {
                @Override
                public boolean hasProfile(int quality) {
                    return quality == CamcorderProfile.QUALITY_HIGH || quality == CamcorderProfile.QUALITY_1080P
                            || quality == CamcorderProfile.QUALITY_LOW;
                }

                @Nullable
                @Override
                public EncoderProfilesProxy getAll(int quality) {
                    if (!hasProfile(quality)) {
                        return null;
                    }
                    // A fixed 1080p H.264/AAC profile is reported for each of the three qualities
                    // that hasProfile accepts.
                    return EncoderProfilesProxy.ImmutableEncoderProfilesProxy.create(60, MediaRecorder.OutputFormat.MPEG_4,
                            Collections.singletonList(EncoderProfilesProxy.AudioProfileProxy.create(
                                    MediaRecorder.AudioEncoder.AAC, "audio/mp4a-latm", 96000, 48000, 2, 2)),
                            Collections.singletonList(EncoderProfilesProxy.VideoProfileProxy.create(
                                    MediaRecorder.VideoEncoder.H264, "video/avc", 17000000, 30, 1920, 1080, -1,
                                    EncoderProfilesProxy.VideoProfileProxy.BIT_DEPTH_8, 1, 0)));
                }
            };
        }

        @NonNull
        @Override
        public Timebase getTimebase() {
            return Timebase.UPTIME;
        }

        @NonNull
        @Override
        public Set<Integer> getSupportedOutputFormats() {
            return new HashSet<>(Arrays.asList(ImageFormat.JPEG, ImageFormat.PRIVATE, ImageFormat.YUV_420_888));
        }

        @NonNull
        @Override
        public List<Size> getSupportedResolutions(int format) {
            return Arrays.asList(SIZES);
        }

        @NonNull
        @Override
        public List<Size> getSupportedHighResolutions(int format) {
            return new ArrayList<>();
        }

        @NonNull
        @Override
        public Set<DynamicRange> getSupportedDynamicRanges() {
            return Collections.singleton(DynamicRange.SDR);
        }

        @Override
        public boolean isHighSpeedSupported() {
            return false;
        }

        @NonNull
        @Override
        public Set<Range<Integer>> getSupportedHighSpeedFrameRateRanges() {
            return new HashSet<>();
        }

        @NonNull
        @Override
        public Set<Range<Integer>> getSupportedHighSpeedFrameRateRangesFor(@NonNull Size size) {
            return new HashSet<>();
        }

        @NonNull
        @Override
        public List<Size> getSupportedHighSpeedResolutions() {
            return new ArrayList<>();
        }

        @NonNull
        @Override
        public List<Size> getSupportedHighSpeedResolutionsFor(@NonNull Range<Integer> fpsRange) {
            return new ArrayList<>();
        }

        @NonNull
        @Override
        public Rect getSensorRect() {
            return new Rect(0, 0, SIZES[0].getWidth(), SIZES[0].getHeight());
        }

        @Override
        public boolean isPreviewStabilizationSupported() {
            return false;
        }

        @Override
        public boolean isVideoStabilizationSupported() {
            return false;
        }

        @Override
        public int getSensorRotationDegrees() {
            return getSensorRotationDegrees(Surface.ROTATION_0);
        }

        @Override
        public int getSensorRotationDegrees(int relativeRotation) {
            return CameraOrientationUtil.getRelativeImageRotation(
                    CameraOrientationUtil.surfaceRotationToDegrees(relativeRotation), SENSOR_DEGREES, true);
        }

        @Override
        public int getLensFacing() {
            return CameraSelector.LENS_FACING_BACK;
        }

        @Override
        public boolean hasFlashUnit() {
            return true;
        }

        @NonNull
        @Override
        public LiveData<Integer> getTorchState() {
            return torch;
        }

        @NonNull
        @Override
        public LiveData<ZoomState> getZoomState() {
            return zoom;
        }

        @NonNull
        @Override
        public ExposureState getExposureState() {
            return new ExposureState() {
                @Override
                public int getExposureCompensationIndex() {
                    return 0;
                }

                @NonNull
                @Override
                public Range<Integer> getExposureCompensationRange() {
                    return new Range<>(0, 0);
                }

                @NonNull
                @Override
                public Rational getExposureCompensationStep() {
                    return Rational.ZERO;
                }

                @Override
                public boolean isExposureCompensationSupported() {
                    return false;
                }
            };
        }

        @NonNull
        @Override
        public LiveData<CameraState> getCameraState() {
            return cameraState;
        }

        @NonNull
        @Override
        public String getImplementationType() {
            // Reports the fake implementation type, not camera2.
            return IMPLEMENTATION_TYPE_FAKE;
        }
    }

    class Control implements CameraControlInternal {
        int flashMode;
        Config interop = MutableOptionsBundle.create();

        @Override
        public int getFlashMode() {
            return flashMode;
        }

        @Override
        public void setFlashMode(int flashMode) {
            this.flashMode = flashMode;
        }

        @Override
        public void addZslConfig(@NonNull SessionConfig.Builder sessionConfigBuilder) {
        }

        @Override
        public void clearZslConfig() {
        }

        @Override
        public void setZslDisabledByUserCaseConfig(boolean disabled) {
        }

        @Override
        public boolean isZslDisabledByByUserCaseConfig() {
            // Zero-shutter-lag is always reported disabled, and the ZSL calls above do nothing.
            return true;
        }

        /** Each request's frame goes to the reader behind its output surface. */
        @NonNull
        @Override
        public ListenableFuture<List<Void>> submitStillCaptureRequests(@NonNull List<CaptureConfig> captureConfigs,
                                                                       int captureMode, int flashType) {
            List<Void> done = new ArrayList<>();
            try {
                for (CaptureConfig request : captureConfigs) {
                    // A request that carries no rotation is treated as 0 degrees.
                    byte[] jpeg = orientedJpeg(request.getImplementationOptions().retrieveOption(CaptureConfig.OPTION_ROTATION, 0));
                    for (DeferrableSurface output : request.getSurfaces()) {
                        Surface surface = output.getSurface().get();
                        synchronized (readers) {
                            for (PictureReader reader : readers) {
                                // Readers are matched by Surface identity; a surface that belongs
                                // to no reader gets nothing, yet its request still counts as done.
                                if (reader.surface == surface) {
                                    reader.deliver(jpeg);
                                }
                            }
                        }
                    }
                    done.add(null);
                }
            } catch (Exception e) {
                // A null or unreadable picture fails the whole batch instead of the capture error
                // a device would give.
                return Futures.immediateFailedFuture(e);
            }
            return Futures.immediateFuture(done);
        }

        /**
         * The picture as a camera HAL encodes a frame: pixels as the sensor reads them, the turn the
         * request asks for as the EXIF orientation (an APP1 segment with that one tag, right after SOI).
         */
        byte[] orientedJpeg(int rotationDegrees) throws IOException {
            byte[] jpeg = Files.readAllBytes(picture.toPath());
            // 90 gives orientation 6, 180 gives 3 and 270 gives 8; every other value, 0 included,
            // gives 1.
            int orientation = rotationDegrees == 90 ? 6 : rotationDegrees == 180 ? 3 : rotationDegrees == 270 ? 8 : 1;
            byte[] app1 = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                    0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, (byte) orientation, 0, 0, 0, 0, 0, 0};
            byte[] out = new byte[jpeg.length + app1.length];
            System.arraycopy(jpeg, 0, out, 0, 2);
            System.arraycopy(app1, 0, out, 2, app1.length);
            System.arraycopy(jpeg, 2, out, 2 + app1.length, jpeg.length - 2);
            return out;
        }

        @NonNull
        @Override
        public SessionConfig getSessionConfig() {
            return SessionConfig.defaultEmptySessionConfig();
        }

        @Override
        public void addInteropConfig(@NonNull Config config) {
            interop = config;
        }

        @Override
        public void clearInteropConfig() {
            interop = MutableOptionsBundle.create();
        }

        @NonNull
        @Override
        public Config getInteropConfig() {
            return interop;
        }

        @NonNull
        @Override
        public ListenableFuture<Void> enableTorch(boolean torch) {
            // Only the torch state changes; no flash fires on capture whatever flashMode holds.
            info.torch.postValue(torch ? TorchState.ON : TorchState.OFF);
            return Futures.immediateFuture(null);
        }

        @NonNull
        @Override
        public ListenableFuture<FocusMeteringResult> startFocusAndMetering(@NonNull FocusMeteringAction action) {
            // Reports success at once without any focusing or metering.
            return Futures.immediateFuture(FocusMeteringResult.create(true));
        }

        @NonNull
        @Override
        public ListenableFuture<Void> cancelFocusAndMetering() {
            return Futures.immediateFuture(null);
        }

        @NonNull
        @Override
        public ListenableFuture<Void> setZoomRatio(float ratio) {
            // Out-of-range ratios are clamped, where CameraX fails the future with
            // IllegalArgumentException. For example, 12 becomes 10 with linear zoom 1.0, and 5.5
            // gives (5.5 - 1) / 9 = 0.5.
            float r = Math.max(Info.MIN_ZOOM, Math.min(Info.MAX_ZOOM, ratio));
            info.zoom.postValue(ImmutableZoomState.create(r, Info.MAX_ZOOM, Info.MIN_ZOOM,
                    (r - Info.MIN_ZOOM) / (Info.MAX_ZOOM - Info.MIN_ZOOM)));
            return Futures.immediateFuture(null);
        }

        @NonNull
        @Override
        public ListenableFuture<Void> setLinearZoom(float linearZoom) {
            return setZoomRatio(Info.MIN_ZOOM + linearZoom * (Info.MAX_ZOOM - Info.MIN_ZOOM));
        }

        @NonNull
        @Override
        public ListenableFuture<Integer> setExposureCompensationIndex(int value) {
            // The index is ignored and 0 is returned, matching the zero range getExposureState
            // reports.
            return Futures.immediateFuture(0);
        }
    }

    /** The capture pipeline's image reader: frames come from submitted still captures. */
    class PictureReader implements ImageReaderProxy {
        final int width, height, format, maxImages;
        /**
         * Backed by a detached SurfaceTexture that nothing renders to; it only serves as an
         * identity for submitStillCaptureRequests.
         */
        final Surface surface = new Surface(new SurfaceTexture(false));
        final ArrayDeque<ImageProxy> frames = new ArrayDeque<>();
        OnImageAvailableListener listener;
        Executor executor;

        PictureReader(int width, int height, int format, int maxImages) {
            this.width = width;
            this.height = height;
            this.format = format;
            this.maxImages = maxImages;
        }

        void deliver(byte[] jpeg) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
            synchronized (frames) {
                frames.add(new Frame(jpeg, bounds.outWidth, bounds.outHeight));
            }
            OnImageAvailableListener l = listener;
            if (l != null) {
                // A frame delivered while no listener is set stays queued until something acquires
                // it.
                executor.execute(() -> l.onImageAvailable(this));
            }
        }

        @Nullable
        @Override
        public ImageProxy acquireLatestImage() {
            synchronized (frames) {
                // Older queued frames are thrown away, leaving the queue empty.
                ImageProxy last = frames.pollLast();
                frames.clear();
                return last;
            }
        }

        @Nullable
        @Override
        public ImageProxy acquireNextImage() {
            synchronized (frames) {
                // maxImages is never enforced, where Android's ImageReader throws
                // IllegalStateException once that many images are held.
                return frames.poll();
            }
        }

        @Override
        public void close() {
            synchronized (frames) {
                frames.clear();
            }
            synchronized (readers) {
                readers.remove(this);
            }
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getImageFormat() {
            return format;
        }

        @Override
        public int getMaxImages() {
            return maxImages;
        }

        @Nullable
        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public void setOnImageAvailableListener(@NonNull OnImageAvailableListener listener, @NonNull Executor executor) {
            this.listener = listener;
            this.executor = executor;
        }

        @Override
        public void clearOnImageAvailableListener() {
            listener = null;
        }
    }

    /** A JPEG frame: one plane holding the compressed bytes, as a camera's JPEG output does. */
    static class Frame implements ImageProxy {
        final ByteBuffer bytes;
        final int width, height;
        final ImageInfo info;
        Rect crop;

        Frame(byte[] jpeg, int width, int height) {
            this.bytes = ByteBuffer.wrap(jpeg);
            this.width = width;
            this.height = height;
            this.crop = new Rect(0, 0, width, height);
            // Rotation is given as 0 because the turn travels in the JPEG's EXIF; the timestamp is
            // the moment of delivery, not of exposure.
            this.info = ImmutableImageInfo.create(TagBundle.emptyBundle(), System.nanoTime(), 0, new Matrix(), 0);
        }

        /**
         * Closing frees nothing and does not return a slot to the reader.
         */
        @Override
        public void close() {
        }

        @NonNull
        @Override
        public Rect getCropRect() {
            return crop;
        }

        @Override
        public void setCropRect(@Nullable Rect rect) {
            crop = rect != null ? rect : new Rect(0, 0, width, height);
        }

        @Override
        public int getFormat() {
            return ImageFormat.JPEG;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @NonNull
        @Override
        public PlaneProxy[] getPlanes() {
            return new PlaneProxy[]{new PlaneProxy() {
                @Override
                public int getRowStride() {
                    return 0;
                }

                @Override
                public int getPixelStride() {
                    return 0;
                }

                @NonNull
                @Override
                public ByteBuffer getBuffer() {
                    return bytes;
                }
            }};
        }

        @NonNull
        @Override
        public ImageInfo getImageInfo() {
            return info;
        }

        @Nullable
        @Override
        public android.media.Image getImage() {
            // There is no android.media.Image behind the frame, so this is always null.
            return null;
        }
    }
}
