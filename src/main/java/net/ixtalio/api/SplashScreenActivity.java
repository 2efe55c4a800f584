package net.ixtalio.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows a SplashScreenView full screen. A timeout thread moves a waiting screen on by itself;
 * subclasses choose what happens once the screens are done in screenCleared().
 */
public abstract class SplashScreenActivity extends Activity {

   /**
    * How long, in milliseconds, a screen waits before it moves on by itself.
    */
   private static final int SCREEN_TIMEOUT = 3000;
   private static final int TIMEOUT_STEP = 100;

   private SplashScreenView mSplashScreenView;

   private volatile int mTimeoutCount = 0;
   private volatile boolean mTimeoutRunning = false;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Window features must be requested before content is set.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

      mSplashScreenView = new SplashScreenView(this);
      setContentView(mSplashScreenView);
      mSplashScreenView.requestFocus();

      mTimeoutRunning = true;
      new Thread() {
         @Override
         public void run() {
            while (mTimeoutRunning) {
               try {
                  Thread.sleep(TIMEOUT_STEP);
               } catch (InterruptedException e) {
                  return;
               }
               mTimeoutCount += TIMEOUT_STEP;
               if (mTimeoutCount >= SCREEN_TIMEOUT) {
                  mTimeoutCount = 0;
                  // A timeout acts as a touch, on the UI thread.
                  runOnUiThread(new Runnable() {
                     public void run() {
                        mSplashScreenView.touchScreen();
                     }
                  });
               }
            }
         }
      }.start();
   }

   public SplashScreenView getSplashScreenView() {
      return mSplashScreenView;
   }

   /**
    * Restarts the count of the timeout thread.
    */
   public void resetTimeoutThreadTimer() {
      mTimeoutCount = 0;
   }

   /**
    * Called by the view once the last screen has faded out.
    */
   public void screenTimedOut() {
      mTimeoutRunning = false;
      screenCleared();
   }

   /**
    * Called when the screens are done.
    */
   public abstract void screenCleared();

   @Override
   protected void onDestroy() {
      mTimeoutRunning = false;
      super.onDestroy();
   }
}
