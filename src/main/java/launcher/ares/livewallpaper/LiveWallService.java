/*
 * Plays a cached GIF as a live wallpaper. Each engine decodes the file once when it is created,
 * then redraws on the main looper every 40 ms while visible. drawFrame moves to the next GIF frame
 * only after the current frame's own delay has passed, so the redraw rate and the animation speed
 * are independent.
 */
package launcher.ares.livewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.bumptech.glide.gifdecoder.GifDecoder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import launcher.ares.customlists.Constants;

/**
 * Live wallpaper that plays the GIF LiveFullActivity saved to cacheDir + Constants.ares_GIF, frame
 * by frame, scaled to fill the screen and darkened by the stored wallpaper brightness.
 */
public class LiveWallService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new GifEngine();
    }

    public class GifEngine extends Engine {

        /**
         * Gives 25 redraws a second. Frames with delays under 40 ms still advance only one per
         * redraw, so they play slower than their delay.
         */
        private static final long FRAME_DELAY_MS = 40;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable drawRunner = this::draw;
        // Glide's GIF decoder (plain Java), frame by frame: Movie needs native code that
        // Robolectric does not have.
        private final GifDecoder gif = new GifDecoder(new GifDecoder.BitmapProvider() {
            @Override
            public Bitmap obtain(int width, int height, Bitmap.Config config) {
                return Bitmap.createBitmap(width, height, config);
            }

            @Override
            public void release(Bitmap bitmap) {
            }
        });
        private Bitmap frame;
        private long nextFrameTime;
        private boolean visible;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            try (InputStream input = new FileInputStream(getCacheDir() + Constants.ares_GIF)) {
                gif.read(input, 0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible)
                draw();
            else
                handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            visible = false;
            handler.removeCallbacks(drawRunner);
            super.onSurfaceDestroyed(holder);
        }

        /**
         * When lockCanvas returns null, as before the surface is ready, drawing is skipped but the
         * next try is still scheduled. Removing pending runs before posting keeps a single draw
         * queued, even when onVisibilityChanged calls this while one is waiting.
         */
        void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    drawFrame(canvas);
                } finally {
                    // In finally, so the canvas is posted and unlocked even if drawFrame throws.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            handler.removeCallbacks(drawRunner);
            if (visible)
                handler.postDelayed(drawRunner, FRAME_DELAY_MS);
        }

        public void drawFrame(Canvas canvas) {
            canvas.drawColor(Color.BLACK);
            if (gif.getFrameCount() > 0) {
                long now = SystemClock.uptimeMillis();
                // The first frame is decoded on the first draw. For example, a frame with a 100 ms
                // delay shown at time 0 is kept at 40 and 80 ms and replaced at 120 ms.
                if (frame == null || now >= nextFrameTime) {
                    gif.advance();
                    frame = gif.getNextFrame();
                    nextFrameTime = now + gif.getNextDelay();
                }
                // The larger ratio fills the screen and crops the rest. A 480 by 480 GIF on a 1080
                // by 1920 canvas takes 4.0 over 2.25, so it is drawn 1920 square from the top-left
                // and its right side is cut off.
                float scale = Math.max(canvas.getWidth() / (float) gif.getWidth(), canvas.getHeight() / (float) gif.getHeight());
                canvas.save();
                canvas.scale(scale, scale);
                canvas.drawBitmap(frame, 0, 0, null);
                canvas.restore();
            }
            // Drawn last, so the stored brightness colour covers both the frame and the black
            // background.
            canvas.drawColor(Constants.getWallpaperBrightness(LiveWallService.this));
        }
    }
}
