package launcher.ares.livewallpaper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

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

        private static final long FRAME_DELAY_MS = 40;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable drawRunner = this::draw;
        private Movie movie;
        private long movieStart;
        private boolean visible;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            movie = Movie.decodeFile(getCacheDir() + Constants.ares_GIF);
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

        void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    drawFrame(canvas);
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            handler.removeCallbacks(drawRunner);
            if (visible)
                handler.postDelayed(drawRunner, FRAME_DELAY_MS);
        }

        public void drawFrame(Canvas canvas) {
            canvas.drawColor(Color.BLACK);
            if (movie != null) {
                long now = SystemClock.uptimeMillis();
                if (movieStart == 0)
                    movieStart = now;
                int duration = movie.duration() > 0 ? movie.duration() : 1000;
                movie.setTime((int) ((now - movieStart) % duration));
                float scale = Math.max(canvas.getWidth() / (float) movie.width(), canvas.getHeight() / (float) movie.height());
                canvas.save();
                canvas.scale(scale, scale);
                movie.draw(canvas, 0, 0);
                canvas.restore();
            }
            canvas.drawColor(Constants.getWallpaperBrightness(LiveWallService.this));
        }
    }
}
