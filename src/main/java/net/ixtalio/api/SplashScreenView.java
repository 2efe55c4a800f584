/*
 * Draws a two-stage splash, each stage fading in from black, holding, then fading out to black:
 * first an image over a configurable background, then a second image over black with a line of
 * text. Each onDraw paints the current state, advances the state machine one step and invalidates,
 * so frames redraw continuously. Touches, trackball releases and non-back keys go through
 * touchScreen, which moves a held stage into its fade-out and resets the parent's timeout timer.
 * The end of the second fade-out calls the parent's screenTimedOut.
 */
package net.ixtalio.api;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import net.ixtalio.alieninvasion.R;

public class SplashScreenView extends View {

   /**
    * States run in this numeric order: touchScreen relies on incrementing a held state to reach
    * its fade-out, and paintCanvas uses <= comparisons to choose the screen.
    */
   private static final int SPLASH_FADE_IN = 0;
   private static final int SPLASH = 1;
   private static final int SPLASH_FADE_OUT = 2;
   private static final int IXTALIO_FADE_IN = 3;
   private static final int IXTALIO = 4;
   private static final int IXTALIO_FADE_OUT = 5;
   private static final int FINISHED = 6;

   private int mSplashScreenState = SPLASH_FADE_IN;
   
   private SplashScreenActivity mParent;

   /**
    * Background for the first screen only; defaults to opaque black.
    */
   private int mBgA = 255;
   private int mBgR = 0;
   private int mBgG = 0;
   private int mBgB = 0;

   private Bitmap mBitmap;
   private Bitmap mIxtalioBitmap;
   private Paint mTextPaint;

   private int mWidth;
   private int mHeight;

   /**
    * Alpha of the black overlay, where 255 fully covers and 0 is clear; starting at 255 makes the
    * first screen fade in from black.
    */
   private int mFadeAlpha = 255;

   public SplashScreenView(SplashScreenActivity parent) {

      super(parent);
      mParent = parent;

      // Focus is needed for onKeyDown to receive key presses.
      setFocusableInTouchMode(true);
      setFocusable(true);

      Resources r = parent.getResources();
      
      // Decode our image from a resource id
      mBitmap =
            BitmapFactory.decodeResource(r,
                  R.drawable.splash);

      mIxtalioBitmap =
         BitmapFactory.decodeResource(r,
               R.drawable.ixtalio_splash);

      mTextPaint = new Paint();
      mTextPaint.setARGB(255, 255, 255, 255);
      mTextPaint.setAntiAlias(true);
      mTextPaint.setTextSize(14);
      mTextPaint.setTextAlign(Paint.Align.CENTER);
      
      mSplashScreenState = SPLASH_FADE_IN;
   }

   public void setBackgroundColour(int bgA, int bgR, int bgG, int bgB) {
      mBgA = bgA;
      mBgR = bgR;
      mBgG = bgG;
      mBgB = bgB;
   }

   /**
    * Touch event passed to view
    * 
    * @return Return true if the screen is finished
    */
   public boolean touchScreen() {
      // Only held states respond, so input during a fade is ignored. Alpha is reset to 0 so the
      // fade-out starts clear.
      if (mSplashScreenState == SPLASH || mSplashScreenState == IXTALIO) {
         mSplashScreenState++;
         mFadeAlpha = 0;
         
         //restart our screen timeout thread
         mParent.resetTimeoutThreadTimer();         
      }
      // A touch during SPLASH moves to state 2 and returns false; one during IXTALIO moves to 5
      // and returns true; FINISHED also returns true.
      return mSplashScreenState >= IXTALIO;
   }

   @Override
   public void onDraw(Canvas canvas) {

      // Cached size is used to centre the bitmaps.
      if ((getWidth() != mWidth) || (getHeight() != mHeight)) {
         mWidth = getWidth();
         mHeight = getHeight();
      }

      paintCanvas(canvas);
      processFrame();

      // The animation advances one step per frame, so fade speed depends on the frame rate.
      invalidate(); // Force a re-draw
   }

   private void processFrame() {

      if (mSplashScreenState == SPLASH_FADE_IN) {

         // From 255, alpha reaches -5 after 26 frames; the negative value is never drawn, because
         // the overlay needs alpha above 0 and held states skip it.
         mFadeAlpha -= 10;

         if (mFadeAlpha <= 0) {
            mSplashScreenState = SPLASH;
         }
      } else if (mSplashScreenState == SPLASH_FADE_OUT) {

         mFadeAlpha += 10;

         if (mFadeAlpha >= 255) {
            // Rising from 0 by 10 gives 260 after 26 frames; the clamp makes the next fade-in
            // start fully black.
            mFadeAlpha = 255;
            mSplashScreenState = IXTALIO_FADE_IN;
         }
      } else if (mSplashScreenState == IXTALIO_FADE_IN) {

         mFadeAlpha -= 10;

         if (mFadeAlpha <= 0) {
            mSplashScreenState = IXTALIO;
         }
      } else if (mSplashScreenState == IXTALIO_FADE_OUT) {

         mFadeAlpha += 10;

         if (mFadeAlpha >= 255) {
            mFadeAlpha = 255;
            mSplashScreenState = FINISHED;
            mParent.screenTimedOut();
         }
      }
   }

   private void paintCanvas(Canvas canvas) {

      // Draw the splash screen
      if (mSplashScreenState <= SPLASH_FADE_OUT) {
         canvas.drawARGB(mBgA, mBgR, mBgG, mBgB);
         // The shift halves the leftover space to centre the image; a bitmap larger than the view
         // gets a negative offset and is cropped evenly on both sides.
         canvas.drawBitmap(mBitmap, (mWidth - mBitmap.getWidth()) >> 1,
               (mHeight - mBitmap.getHeight()) >> 1, null);
      }
      //Draw the company screen
      else if (mSplashScreenState <= IXTALIO_FADE_OUT) {
         canvas.drawARGB(255, 0, 0, 0);
         canvas.drawBitmap(mIxtalioBitmap, (mWidth - mIxtalioBitmap.getWidth()) >> 1,
               (mHeight - mIxtalioBitmap.getHeight()) >> 1, null);
         // The text is centred horizontally because mTextPaint uses CENTER alignment, and sits 20
         // px above the bottom edge.
         canvas.drawText("Gamemaker Ltd. - www.gamemaker.example", mWidth >> 1, mHeight - 20, mTextPaint);
      }

      //Fade out effect
      if (mSplashScreenState != SPLASH && mSplashScreenState != IXTALIO) {
         // The overlay also applies in FINISHED, where no screen is painted and the 255-alpha
         // overlay fills the view with black.
         if (mFadeAlpha > 0) {
            canvas.drawARGB(mFadeAlpha, 0, 0, 0);
         }
      }
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent msg) {

      // Handle all keys here
      boolean handled = true;
      switch (keyCode) {
         case KeyEvent.KEYCODE_BACK:
            // Back goes to the default handling and is not consumed here; all other keys advance
            // the splash and report handled.
            handled = super.onKeyDown(keyCode, msg);
            break;

         default:
            touchScreen();
            break;
      }
      return handled;
   }

   /*
    * (non-Javadoc)
    * 
    * @see android.view.View#onTouchEvent(android.view.MotionEvent)
    */
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      touchScreen();
      return true;
   }

   /*
    * (non-Javadoc)
    * 
    * @see android.view.View#onTrackballEvent(android.view.MotionEvent)
    */
   @Override
   public boolean onTrackballEvent(MotionEvent event) {

      Log.d(this.getClass().getName(), "MotionEvent:" + event.toString());

      boolean handled = false;

      // Only a trackball release advances the splash; movement goes to the default handler.
      if (event.getAction() == MotionEvent.ACTION_UP) {
         touchScreen();
         handled = true;
      } else {
         handled = super.onTrackballEvent(event);
      }
      return handled;
   }
}
