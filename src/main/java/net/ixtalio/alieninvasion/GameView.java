/*
 * Runs a single-screen shooter inside a custom view: onDraw paints the scene, advances the world
 * by one frame through processFrame and calls invalidate, so drawing and game logic repeat as a
 * continuous loop on the UI thread. Key, touch and trackball callbacks only change the turret
 * angle or call fireMissile, and moveAliens and moveMissiles then apply their effects on later
 * frames. Aliens and missiles live in two Vectors that these methods edit in place, and level
 * settings come from a static table indexed by mLevel. toByteArray and fromByteArray write and
 * read the full state in one fixed field order, which saveState and restoreState carry through a
 * Bundle.
 */
package net.ixtalio.alieninvasion;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class GameView extends View {	
	public static Paint mScoresPaint;
	public static Paint mDefaultPaint;
	public static Paint mGettingReadyPaint;
	public static Typeface mFace;
	//////////////////////////////////////////////////////////
	// [0]: Num. Aliens, [1]: Alien Speed, i.e. Y Vel., [2]: Kills required,
	// [3]: Type 1 alien frequency, [4]: Type 2 alien frequency
	// Note: The figure used for the alien type frequencies represents a % value
	// i.e. 30 = 30% chance of spawning
	private static final int[][] LEVEL_PARAMETERS = { 
			{ 3, 1, 25, 0, 0 }, // Easy 
			{ 3, 1, 35, 10, 0 }, 
			{ 3, 1, 35, 20, 0 }, 
			{ 3, 1, 40, 20, 10 },
			{ 4, 1, 45, 20, 10 }, 
			{ 4, 1, 45, 50, 20 }, 
			{ 4, 1, 55, 50, 25 },
			{ 5, 1, 55, 60, 25 }, 
			{ 5, 1, 55, 60, 35 }, 
			{ 5, 1, 55, 75, 35 },
			{ 6, 1, 85, 85, 55 }, // Hard
	};
	private static final int MAX_LIVES = 6;
	private static final int MAX_MISSILES = 8;
	/**
	 * These sizes are only starting values; setParent replaces them with sizes taken from the
	 * loaded bitmaps and the screen density, and because they are static the new values apply to
	 * every instance.
	 */
	private static int ALIEN_IMAGE_WIDTH = 36;
	private static int ALIEN_IMAGE_HEIGHT = 22;
	private static int ALIEN_BEAM_IMAGE_HEIGHT = 27;
	private static double MAX_ALIEN_X_VELOCITY = 0.75;
	private static int EXPLOSION_IMAGE_WIDTH = 23;
	private static int EXPLOSION_IMAGE_HEIGHT = 24;
	private static int EXPLOSION_IMAGE_OFFSET = -11;
	private Context mContext;
	private boolean mVibrateEnabled = false;
	private boolean mSoundEnabled = false;
	private boolean mLandscape = false;
	/**
	 * Degrees of turret rotation per unit of trackball X movement; setTrackballSensitivity sets it
	 * to 5, 10 or 15.
	 */
	private int mTrackballMultiplier = 10;

	// Game state variables
	private int mLevel;
	private int mLevelKillsRequired;
	private int mLevelAliens;
	private int mLevelAlienSpeed;
	private int mLevelKills;
	private int mLives = MAX_LIVES;
	private int mTurretMovement = 0;
	private float mTurretAngle = 0;
	private int mScore = 0;
	private int mShotsOnTarget = 0;
	private int mShotsFired = 0;
	/**
	 * Frames left in the "get ready" pause; while above zero processFrame only counts it down and
	 * fireMissile refuses to shoot.
	 */
	private int mGettingReady = 0;
	private boolean mGameOver = false;
	private int mAccuracy = 0;
	private int mAccuracyBonus = 0;
	private int mWidth;
	private int mHeight;
	// Active entities/objects
	private Vector<Missile> mMissiles;
	private Vector<Alien> mAliens;
	// Vibration
	private Vibrator mVibrate;
	// Layout details
	private GameActivity mParent;

	public GameView(Context context) {
		super(context);
		_build(context);
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_build(context);
	}

	/**
	 * Both constructors end here; GameRes resources are loaded only once per process and reused
	 * afterwards.
	 */
	public void _build(Context context) {
		mContext = context;

		// Vibration
		mVibrate = (Vibrator) mContext
				.getSystemService(Context.VIBRATOR_SERVICE);

		setFocusableInTouchMode(true);
		setFocusable(true);

		// If the font asset fails to load the exception is only printed and mFace keeps its
		// previous value.
		try {
			// Use a custom font
			mFace = Typeface.createFromAsset(getContext().getAssets(),
					"fonts/bank_medium.ttf");
		} catch (Exception e) {
			e.printStackTrace();
		}

		mDefaultPaint = new Paint();
		mDefaultPaint.setAntiAlias(true);
		mDefaultPaint.setARGB(255, 255, 255, 0); // Yellow
		mDefaultPaint.setStyle(Paint.Style.FILL);
		mDefaultPaint.setTextAlign(Paint.Align.CENTER);

		mScoresPaint = new Paint();
		mScoresPaint.setAntiAlias(true);
		mScoresPaint.setARGB(255, 255, 255, 255); // White
		mScoresPaint.setTextAlign(Paint.Align.LEFT);
		mScoresPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mScoresPaint.setTypeface(mFace);

		mGettingReadyPaint = new Paint();
		mGettingReadyPaint.setARGB(255, 255, 255, 255); // White
		mGettingReadyPaint.setAntiAlias(true);
		mGettingReadyPaint.setStyle(Paint.Style.FILL);
		mGettingReadyPaint.setTypeface(mFace);
		mGettingReadyPaint.setTextAlign(Paint.Align.CENTER);

		// The bitmaps used by setParent and paintCanvas come from GameRes, so this load has to
		// happen before either of them runs.
		if (GameRes.resourcesLoaded == false) {
			GameRes.loadResources(mContext);
		} else {
			Log.d(getClass().getName(), "Resources Cached");
		}

		mMissiles = new Vector<Missile>();
		mAliens = new Vector<Alien>();
	}

	/**
	 * Must be called after construction and before play: until mParent is set, dp2px returns its
	 * argument unchanged and the sprite sizes keep their starting values.
	 */
	public void setParent(GameActivity parent) {
		mParent = parent;
		ALIEN_IMAGE_WIDTH = GameRes.mAlienImages[0].getWidth();
		ALIEN_IMAGE_HEIGHT = GameRes.mAlienImages[0].getHeight();
		ALIEN_BEAM_IMAGE_HEIGHT = GameRes.mAlienBeamImages[0].getHeight();
		MAX_ALIEN_X_VELOCITY = dp2px_double(0.75);
		// The explosion bitmap is a horizontal strip of five equal frames, so one frame is a fifth
		// of its width.
		EXPLOSION_IMAGE_WIDTH = GameRes.mExplosionImage.getWidth() / 5;
		EXPLOSION_IMAGE_HEIGHT = GameRes.mExplosionImage.getHeight();
		EXPLOSION_IMAGE_OFFSET = dp2px(-11);
	}

	/**
	 * This is our "reset" point for a game, called when a new game should be
	 * started.
	 */
	public void newGame() {
		mGameOver = false;
		mScore = 0;
		mShotsOnTarget = 0;
		mShotsFired = 0;
		mLives = MAX_LIVES;
		startLevel(0, true);
	}

	/**
	 * Clearing both vectors before spawning means aliens from the previous level can't carry over;
	 * mLevelAliens aliens are alive at once, because every removal in moveAliens spawns a
	 * replacement unless a new level starts.
	 */
	public void startLevel(int lev, boolean playSiren) {
		mLevel = lev;
		mLevelKills = 0;
		mLevelAliens = LEVEL_PARAMETERS[mLevel][0];
		mLevelAlienSpeed = LEVEL_PARAMETERS[mLevel][1];
		mLevelKillsRequired = LEVEL_PARAMETERS[mLevel][2];
		mGettingReady = 100;
		if (mSoundEnabled && playSiren) {
			GameRes.doSound(R.raw.siren1);
		}
		mMissiles.removeAllElements();
		mAliens.removeAllElements();
		for (int i = 0; i < mLevelAliens; i++) {
			spawnAlien();
		}
	}

	public boolean canResumeGame() {
		return !mGameOver;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Do some housekeeping
		if ((getWidth() != mWidth) || (getHeight() != mHeight)) {
			mWidth = getWidth();
			mHeight = getHeight();
		}

		paintCanvas(canvas);

		// Update game "world"
		processFrame();

		// Requesting another draw straight away is what keeps the game running; without it the
		// scene would freeze after one frame.
		invalidate();
	}

	public void paintCanvas(Canvas canvas) {
		int h = mHeight;
		int w = mWidth;
		Resources r = getResources();
		int y = 0;
		int i = 0;
		int halfw = w >> 1;

		// Orientation
		if (!mLandscape) {
			Alien a;
			Missile m;
			Vector<Missile> missiles = mMissiles;
			Vector<Alien> aliens = mAliens;
			Paint defaultPaint = mDefaultPaint;
			Paint scoresPaint = mScoresPaint;

			// Draw the tiled background
			for (y = 0; y < h; y += GameRes.mBackgroundImage.getHeight()) {
				canvas.drawBitmap(GameRes.mBackgroundImage, 0, y, null);
			}

			// Draw the city
			canvas.drawBitmap(GameRes.mCityImages[MAX_LIVES - mLives], 0, h
					- GameRes.mCityImages[MAX_LIVES - mLives].getHeight(), null);

			// Draw Missiles
			int missilesSize = missiles.size();
			for (i = 0; i < missilesSize; i++) {
				m = missiles.elementAt(i);
				canvas.drawCircle((int) m.x, (int) m.y, 2, defaultPaint);
			}

			// Draw Aliens
			int aliensSize = aliens.size();
			for (i = 0; i < aliensSize; i++) {
				a = aliens.elementAt(i);
				// An alien with a non-negative explosionCounter is drawn as one frame of the
				// explosion strip: the clip rect is one frame wide and the strip is shifted left
				// by (5 - integer part of the counter) frame widths, so a counter of 3.5 shows the
				// third frame.
				if (a.explosionCounter >= 0) {
					canvas.save();
					canvas.clipRect((int) a.x, (int) a.y + EXPLOSION_IMAGE_OFFSET, (int) a.x
							+ EXPLOSION_IMAGE_WIDTH, (int) a.y + EXPLOSION_IMAGE_OFFSET
							+ EXPLOSION_IMAGE_HEIGHT);
					canvas.drawBitmap(GameRes.mExplosionImage, (int) a.x
							- (EXPLOSION_IMAGE_WIDTH * (5 - (int) a.explosionCounter)), (int) a.y
							+ EXPLOSION_IMAGE_OFFSET, null);
					canvas.restore();
				} else {
					// A landed alien is drawn with its beam image, which is taller than the ship
					// and reaches the ground.
					if (a.landedCounter > -1) {
						canvas.drawBitmap(GameRes.mAlienBeamImages[a.type], (int) a.x, (int) a.y, null);
					} else {
						// Draw alien shields
						if (a.shieldCounter > 0) {
							if (this.getWidth() <= 320) {			
								canvas.drawBitmap(GameRes.mAlienHitImage, (int) a.x - dp2px(2), (int) a.y
										- dp2px(2), null);								
							} else {
								canvas.drawBitmap(GameRes.mAlienHitImage, (int) a.x - 3, (int) a.y - 3,
										null);
							}
						}
						canvas.drawBitmap(GameRes.mAlienImages[a.type], (int) a.x, (int) a.y, null);
					}
				}
			}

			// Draw Score
			scoresPaint.setTextSize(dp2px(18));
			canvas.drawText(r.getString(R.string.ui_score) + ": " + mScore, dp2px(10),
					dp2px(18), scoresPaint);
			canvas.drawText(r.getString(R.string.ui_level) + ": " + (mLevel + 1),
					(w - dp2px(10) - scoresPaint.measureText(r.getString(R.string.ui_level) + ": "
							+ (mLevel + 1))), dp2px(18), scoresPaint);

			// Draw Turret (Rotated)
			canvas.save();
			// The barrel is rotated about the bottom centre of the screen, the turret's pivot, and
			// the unrotated turret body is then drawn on top of it.
			canvas.rotate(mTurretAngle, halfw, h);
			canvas.drawBitmap(GameRes.mBarrelImage, halfw - 2, h - GameRes.mBarrelImage.getHeight(),
					defaultPaint);
			canvas.restore();
			canvas.drawBitmap(GameRes.mTurretImage, ((w - GameRes.mTurretImage.getWidth()) >> 1) + 1, h
					- GameRes.mTurretImage.getHeight(), null);

			if (mGettingReady > 0) {
				mGettingReadyPaint.setTextSize(dp2px(36));
				canvas.drawARGB(128, 0, 0, 0);
				canvas.drawText(r.getString(R.string.ui_get_ready), w >> 1,
						h >> 1, mGettingReadyPaint);
				mGettingReadyPaint.setTextSize(dp2px(24));
				canvas
						.drawText(r.getString(R.string.ui_level) + " " + (mLevel + 1),
								w >> 1, (h >> 1) + dp2px(50), mGettingReadyPaint);
			} else if (mGameOver) {
				// Calculate offset
				mGettingReadyPaint.setTextSize(dp2px(36));
				Paint.FontMetricsInt fontMetrics = mGettingReadyPaint.getFontMetricsInt();
				int largeFontHeight = Math.abs(fontMetrics.top) + fontMetrics.bottom;
				mGettingReadyPaint.setTextSize(dp2px(24));
				fontMetrics = mGettingReadyPaint.getFontMetricsInt();
				int mediumFontHeight = Math.abs(fontMetrics.top) + fontMetrics.bottom;
				// The height of the whole game-over block is measured first so that textY starts
				// where the block sits vertically centred.
				int textHeight = largeFontHeight + (mediumFontHeight * 2) + dp2px(20) + dp2px(10);
				int textY = (h - textHeight) >> 1;
				mGettingReadyPaint.setTextSize(dp2px(36));
				canvas.drawARGB(128, 0, 0, 0);
				canvas.drawText(r.getString(R.string.ui_game_over), w >> 1, textY,
						mGettingReadyPaint);
				textY += largeFontHeight + dp2px(20);
				mGettingReadyPaint.setTextSize(dp2px(18));
				canvas.drawText(r.getString(R.string.ui_accuracy) + " " + mAccuracy + "%",
						w >> 1, textY, mGettingReadyPaint);
				textY += mediumFontHeight + dp2px(10);
				canvas.drawText(r.getString(R.string.ui_accuracy_bonus) + " "
						+ mAccuracyBonus, w >> 1, textY, mGettingReadyPaint);
				textY += mediumFontHeight + dp2px(20);
				mGettingReadyPaint.setTextSize(dp2px(24));
				canvas.drawText(r.getString(R.string.ui_final_score) + " " + mScore,
						w >> 1, textY, mGettingReadyPaint);
			}
		} else {
			// In landscape the game isn't drawn at all, only a prompt on black, and processFrame
			// skips all updates.
			canvas.drawARGB(255, 0, 0, 0);
			mGettingReadyPaint.setTextSize(dp2px(18));
			canvas.drawText(r.getString(R.string.ui_portrait), w >> 1, h >> 1,
					mGettingReadyPaint);
		}
	}

	/**
	 * Process the "world".
	 */
	private void processFrame() {
		// Nothing moves in landscape, after game over or during the get-ready countdown, so the
		// game stays paused in these states.
		if (!mLandscape) {
			if (!mGameOver) {
				if (mGettingReady > 0) {
					mGettingReady--;
				} else {
					// Update positions
					moveTurret();
					moveAliens();
					moveMissiles();
				}
			}
		}
	}

	/**
	 * Update turret position, depending on keypad input.
	 */
	private void moveTurret() {
		// Valid angles are 0 to 80 (right of straight up) and 280 to 359 (left), with 0 pointing
		// straight up. For example, 0 with movement -5 wraps to 354, 80 + 5 is clamped back to 80,
		// and 280 - 5 is raised back to 280.
		mTurretAngle = mTurretAngle + mTurretMovement;
		if (mTurretAngle < 0) {
			mTurretAngle += 359;
		} else {
			if (mTurretAngle < 280 && mTurretAngle > 90) {
				mTurretAngle = 280;
			}
		}
		if (mTurretAngle > 80 && mTurretAngle < 270) {
			mTurretAngle = 80;
		} else if (mTurretAngle >= 360) {
			mTurretAngle -= 360;
		}
	}

	/**
	 * Update alien attack ships
	 */
	private void moveAliens() {
		// Each alien is in one of three states, tested in this order: landed (landedCounter > 0),
		// exploding (explosionCounter > 0) or flying. Removals lower both i and aliensSize so that
		// no element is skipped, and a replacement from spawnAlien is added beyond aliensSize, so
		// it first moves on the next frame.
		int i = 0;
		Alien a;
		Vector<Alien> aliens = mAliens;
		int aliensSize = aliens.size();
		for (i = 0; i < aliensSize; i++) {
			a = aliens.elementAt(i);
			if (a.landedCounter > 0) {
				// Landed alien
				a.landedCounter--;
				if (a.landedCounter == 0) {
					aliens.removeElementAt(i);
					i--;
					aliensSize--;
					spawnAlien();
				}
			} else if (a.explosionCounter > 0) {
				// Exploding alien
				a.explosionCounter -= 0.25;
				if (a.explosionCounter == 0) {
					aliens.removeElementAt(i);
					i--;
					aliensSize--;
					// The level ends only when an explosion finishes, not at the moment of the
					// kill, so the last explosion plays out before the reset.
					if (mLevelKills >= mLevelKillsRequired) {
						// Advance to next level
						mLevel++;
						if (mLevel >= LEVEL_PARAMETERS.length) {
							mLevel = 0;
						}
						if (mLives < MAX_LIVES) {
							mLives++;
						}
						startLevel(mLevel, true);
						// startLevel has rebuilt the alien vector, so the loop must stop;
						// continuing would use indexes from the old contents.
						break;
					} else {
						spawnAlien();
					}
				}
			} else {
				// "Fresh" alien
				if (a.x > mWidth || a.x < -ALIEN_IMAGE_WIDTH) {
					// Alien flew off screen, respawn
					aliens.removeElementAt(i);
					i--;
					aliensSize--;
					spawnAlien();
				} else {
					// Move alien
					// Check for alien landing
					if ((a.y + ALIEN_BEAM_IMAGE_HEIGHT) >= mHeight) {
						a.landedCounter = 40;
						a.y = mHeight - ALIEN_BEAM_IMAGE_HEIGHT;
						if (mSoundEnabled) {
							GameRes.doSound(R.raw.lander);
						}
						// A landing costs one life while any remain and ends the game only when
						// none are left, so with MAX_LIVES = 6 the seventh landing in a row
						// without extra lives ends the game.
						if (mLives == 0) {
							mGameOver = true;
							//
							// Calculate accuracy
							//
							// To take into account special case scenario where there
							// were no shots fired from the turret (e.g. game was quit
							// before any shots could be made)
							if (mShotsFired > 0) {
								// Integer percentage, e.g. 30 hits from 40 shots gives 75; the
								// bonus is then 75% of the score, so 300 points become 300 + 225 =
								// 525.
								mAccuracy = (mShotsOnTarget * 100) / mShotsFired;
							} else {
								mAccuracy = 100;
							}
							mAccuracyBonus = (mAccuracy * mScore) / 100;
							mScore += mAccuracyBonus;
							//
							// If this isn't a new high score then we need to skip the
							// name input stage
							if (HighScores.size() < 9
									|| mScore > HighScores.getLowestScore()
									|| (mScore == HighScores.getLowestScore() && mAccuracy > HighScores
											.getLowestAccuracy())) {
								// Show the name input dialog on the UI thread
								post(new Runnable() {
									public void run() {
										mParent.displayHighScoreInput();
									}
								});
							}
						} else {
							mLives--;
						}
					} else {
						a.x += a.xv;
						a.y += a.yv;
						if (a.shieldCounter >= 0) {
							a.shieldCounter--;
						}
					}
				}
			}
		}
	}

	/**
	 * Update missiles and handle collisions with aliens
	 */
	private void moveMissiles() {
		int i = 0;
		int j = 0;
		Missile m;
		Alien a;
		Vector<Missile> missiles = mMissiles;
		Vector<Alien> aliens = mAliens;
		int missilesSize = missiles.size();
		for (i = 0; i < missilesSize; i++) {
			m = missiles.elementAt(i);
			// A missile is dropped once it leaves the top or either side by more than 3 pixels;
			// missiles only move upward, so the bottom is never checked.
			if (m.y < -3 || m.x < -3 || m.x > (mWidth + 3)) {
				missiles.removeElementAt(i);
				missilesSize--;
				i--;
			} else {
				// Update position
				m.x += m.xv;
				// yv is subtracted because screen y grows downward while missiles fly up.
				m.y -= m.yv;
				// Check for alien collisions
				int aliensSize = aliens.size();
				for (j = 0; j < aliensSize; j++) {
					a = aliens.elementAt(j);
					// Only aliens with hits left that haven't landed can be hit, so exploding
					// aliens (hits 0) and landed ones let missiles pass through.
					if (a.hits > 0) {
						if (a.landedCounter < 0) {
							if (m.x >= a.x && m.x < (a.x + ALIEN_IMAGE_WIDTH) && m.y >= a.y
									&& m.y < (a.y + ALIEN_IMAGE_HEIGHT)) {
								// Hit
								missiles.removeElementAt(i);
								i--;
								missilesSize--;
								a.hits--;
								mScore += 10;
								mShotsOnTarget++;
								// Player gains a life for every 1000 points scored
								if (mLives < MAX_LIVES) {
									// During play the score only rises by 10 from 0, so it lands
									// on every multiple of 1000 and each one grants a life unless
									// lives are already full.
									if (mScore % 1000 == 0) {
										mLives++;
									}
								}
								if (a.hits == 0) {
									// Starts the 20-frame explosion that moveAliens counts down;
									// the kill counts towards the level at once.
									a.explosionCounter = 5;
									mLevelKills++;
									if (mSoundEnabled) {
										GameRes.doSound(R.raw.explode);
									}
								} else {
									a.shieldCounter = 10;
								}
								try {
									if (mVibrateEnabled) {
										mVibrate.vibrate(100); // 0.1 seconds
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Spawn a new alien attack ship
	 */
	private void spawnAlien() {
		Alien a = new Alien();
		// Initial values
		a.x = (float) (dp2px(20) + (Math.random() * (mWidth - dp2px(40))));
		a.y = (float) (-ALIEN_IMAGE_HEIGHT - (Math.random() * 5 * ALIEN_IMAGE_HEIGHT));
		// Velocity
		a.xv = (float) (Math.random() * MAX_ALIEN_X_VELOCITY);
		// Aliens on the right half get a negative horizontal speed, so every alien starts drifting
		// towards the centre.
		if (a.x > mWidth / 2) {
			a.xv = -a.xv;
		}
		a.yv = (float) dp2px_double(mLevelAlienSpeed);
		a.landedCounter = -1;
		a.shieldCounter = 0;
		// Type
		a.type = 0;
		a.hits = 1;
		// Roll from 0 to 99 compared with the level's percentages; tougher types need more hits:
		// type 2 takes 3 and type 1 takes 2.
		int enemyType = (int) (Math.random() * 100);
		if (enemyType < LEVEL_PARAMETERS[mLevel][4]) {
			a.type = 2;
			a.hits = 3;
		} else if (enemyType < LEVEL_PARAMETERS[mLevel][3]) {
			a.type = 1;
			a.hits = 2;
		}
		// Add to vector
		mAliens.addElement(a);
	}

	/**
	 * Allocate and fire a new missile
	 */
	private void fireMissile() {
		// Shots are refused during the get-ready pause, after game over and while MAX_MISSILES are
		// already in flight; only accepted shots count toward accuracy.
		if (mGettingReady <= 0 && !mGameOver && mMissiles.size() < MAX_MISSILES) {
			mShotsFired++;
			Missile m = new Missile();
			m.x = mWidth >> 1;
			m.y = mHeight;
			// Speed is 3 dp per frame along the turret angle: at 0 degrees all of it is upward,
			// and at angles from 280 to 359 the sine is negative, so the missile moves left.
			m.xv = (float) (Math.sin(Math.toRadians(mTurretAngle)) * 3);
			m.yv = (float) (Math.cos(Math.toRadians(mTurretAngle)) * 3);
			m.xv = (float) dp2px_double(m.xv);
			m.yv = (float) dp2px_double(m.yv);
			// Ensure first location is accurate
			m.x += m.xv * 9;
			m.y -= m.yv * 9;
			mMissiles.addElement(m);
			if (mSoundEnabled) {
				GameRes.doSound(R.raw.pulse);
			}
		}
	}

	/**
	 * Rotate turret pointer to specified coordinates.
	 * 
	 * @param x
	 * @param y
	 */
	private void pointTurret(float x, float y) {
		// dy is the height of the touch above the bottom and dx its offset left of centre.
		// Touching (60, 380) on a 320x480 view gives dx = 100, dy = 100, atan = 45 and angle 315;
		// touching (260, 380) gives dx = -100, atan = -45 and angle 45. Results outside 0-80 or
		// 280-359 are clamped to the nearest limit.
		float dy = mHeight - y;
		float dx = ((mWidth >> 1)) - x;
		if (dx != 0) {
			double angle = Math.toDegrees(Math.atan(dy / dx));
			if (x < mWidth >> 1) {
				mTurretAngle = 270 + (float) angle;
				if (mTurretAngle < 280) {
					mTurretAngle = 280;
				}
			} else {
				mTurretAngle = (float) angle + 90;
				if (mTurretAngle > 80) {
					mTurretAngle = 80;
				}
			}
		} else {
			// A touch in the centre column points the turret straight up.
			mTurretAngle = 0;
		}
	}

	/**
	 * Key press event callback.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// Only a rate is set here; moveTurret applies it every frame until onKeyUp resets it
			// to 0.
			mTurretMovement = -5;
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			mTurretMovement = 5;
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			fireMissile();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Key release event callback.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			mTurretMovement = 0;
			handled = true;
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	/** Handle touch screen motion event */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pointTurret(event.getX(), event.getY());
			handled = true;
			break;
		case MotionEvent.ACTION_MOVE:
			pointTurret(event.getX(), event.getY());
			handled = true;
			break;
		// Lifting the finger fires at the angle set by the last down or move event.
		case MotionEvent.ACTION_UP:
			fireMissile();
			handled = true;
			break;
		default:
			handled = super.onTouchEvent(event);
		}
		return handled;
	}

	/** Handle trackball motion event */
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		boolean handled;
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Trackball X is a relative movement, so the angle changes by it right away, using the
			// same wrap and clamp rules as moveTurret, split by direction.
			float dir = event.getX() * mTrackballMultiplier;
			if (dir > 0) {
				mTurretAngle += dir;
				if (mTurretAngle > 80 && mTurretAngle < 270) {
					mTurretAngle = 80;
				} else if (mTurretAngle >= 360) {
					mTurretAngle -= 360;
				}
			} else if (dir < 0) {
				mTurretAngle = mTurretAngle + dir;
				if (mTurretAngle < 0) {
					mTurretAngle += 359;
				} else {
					if (mTurretAngle < 280 && mTurretAngle > 90) {
						mTurretAngle = 280;
					}
				}
			}
			handled = true;
		} else {
			handled = super.onTrackballEvent(event);
		}
		return handled;
	}

	/**
	 * Returns a byte array representing the complete game state.
	 * 
	 * @return byte array containing game state.
	 */
	public byte[] toByteArray() {
		// Declare variables
		int numMissiles, numAliens;
		int i;
		Vector<Missile> missiles = mMissiles;
		Vector<Alien> aliens = mAliens;
		// Data I/O streams
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		// The field order here must match fromByteArray exactly, since the stream has no field
		// names. Turret movement and level settings are not written; the settings are looked up
		// again from mLevel when reading.
		try {
			dos.writeInt(mGettingReady);
			dos.writeBoolean(mGameOver);
			dos.writeInt(mLives);
			dos.writeInt(mScore);
			dos.writeInt(mShotsOnTarget);
			dos.writeInt(mShotsFired);

			dos.writeFloat(mTurretAngle);

			dos.writeInt(mLevel);
			dos.writeInt(mLevelKills);
			dos.writeInt(mAccuracy);
			dos.writeInt(mAccuracyBonus);

			// Write the missiles
			numMissiles = missiles.size();
			dos.writeInt(numMissiles);
			// Loop through and write the data for type Missile
			for (i = 0; i < numMissiles; i++) {
				Missile m = missiles.elementAt(i);
				dos.writeFloat(m.x);
				dos.writeFloat(m.y);
				dos.writeFloat(m.xv);
				dos.writeFloat(m.yv);
			}

			// Write the aliens
			numAliens = aliens.size();
			dos.writeInt(numAliens);
			// Loop through and write the alien data, preceded once by the per-alien length
			for (i = 0; i < numAliens; i++) {
				byte[] b = aliens.elementAt(i).toByteArray();
				// Every Alien record has the same fixed layout (four floats, four bytes, one
				// float), so its length is written once, before the first alien only; with no
				// aliens no length is written.
				if (i == 0) {
					dos.writeInt(b.length);
				}
				dos.write(b);
			}

			// Return the complete byte array
			return baos.toByteArray();
		} catch (Exception e) {
			Log.e(getClass().getName(), e.toString());
		}

		// Reached only after an exception, so saveState would then store null, which restoreState
		// ignores.
		return null;
	}

	/**
	 * Restores game state from a byte array.
	 * 
	 * @param b
	 *            (byte[]) byte array containing game state
	 */
	public void fromByteArray(byte[] b) {
		if (b == null) {
			// Sanity check
			return;
		}
		// Declare variables
		int numMissiles, numAliens;
		int i, bs = 0;
		Vector<Missile> missiles = mMissiles;
		Vector<Alien> aliens = mAliens;
		// Data I/O streams
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));

		try {
			mGettingReady = in.readInt();
			mGameOver = in.readBoolean();
			mLives = in.readInt();
			mScore = in.readInt();
			mShotsOnTarget = in.readInt();
			mShotsFired = in.readInt();

			mTurretAngle = in.readFloat();

			mLevel = in.readInt();
			mLevelKills = in.readInt();
			mAccuracy = in.readInt();
			mAccuracyBonus = in.readInt();
			// Level parameters
			mLevelAliens = LEVEL_PARAMETERS[mLevel][0];
			mLevelAlienSpeed = LEVEL_PARAMETERS[mLevel][1];
			mLevelKillsRequired = LEVEL_PARAMETERS[mLevel][2];

			// Read the missiles
			missiles.removeAllElements();
			numMissiles = in.readInt();
			// Loop through and read the data for type Missile
			for (i = 0; i < numMissiles; i++) {
				float x = in.readFloat();
				float y = in.readFloat();
				float xv = in.readFloat();
				float yv = in.readFloat();
				missiles.addElement(new Missile(x, y, xv, yv));
			}

			// Read the aliens
			aliens.removeAllElements();
			numAliens = in.readInt();
			// Loop through and read the data for type Alien
			for (i = 0; i < numAliens; i++) {
				// The record length is read once and reused for every alien, matching how
				// toByteArray writes it.
				if (i == 0) {
					bs = in.readInt();
				}
				byte[] alienBytes = new byte[bs];
				int read = in.read(alienBytes);
				// A short read means the stream ran out; that alien is skipped instead of being
				// built from partial data.
				if (read == bs) {
					aliens.addElement(new Alien(alienBytes));
				}
			}

		} catch (Exception e) {
			Log.e(getClass().getName(), e.toString());
		}
	}

	/**
	 * The whole state is stored as one byte array under "state_data", the key restoreState reads
	 * back.
	 */
	public Bundle saveState(Bundle map) {
		if (map != null) {
			map.putByteArray("state_data", toByteArray());
			Log.d(getClass().getName(), "saveState() successful");
		}
		return map;
	}

	public void restoreState(Bundle map) {
		if (map != null) {
			fromByteArray(map.getByteArray("state_data"));
			Log.d(getClass().getName(), "restoreState() successful");
		}
	}

	public void cleanUp() {
		// Stops any vibration started by a hit; an exception here is ignored.
		try {
			// Stop vibration (if in progress)
			mVibrate.cancel();
		} catch (Exception ignore) {
		}
	}

	/**
	 * @param soundEnabled whether sound effects are played
	 */
	public void setSound(boolean soundEnabled) {
		mSoundEnabled = soundEnabled;
	}

	/**
	 * @param vibrationEnabled whether hits vibrate the device
	 */
	public void setVibration(boolean vibrationEnabled) {
		mVibrateEnabled = vibrationEnabled;
	}

	/**
	 * @param setting 0 = low, 1 = medium, 2 = high
	 */
	public void setTrackballSensitivity(int setting) {
		// Any value other than 0, 1 or 2 leaves the current multiplier unchanged.
		if (setting == 0) {
			mTrackballMultiplier = 5;
		} else if (setting == 1) {
			mTrackballMultiplier = 10;
		} else if (setting == 2) {
			mTrackballMultiplier = 15;
		}
	}

	public int getScore() {
		return mScore;
	}

	public int getAccuracy() {
		return mAccuracy;
	}

	/**
	 * This is called during layout when the size of this view has changed.
	 * Flags a landscape layout when the view is wider than it is tall; the
	 * game itself only runs in portrait.
	 * 
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A square view counts as portrait, so the game runs only when the height is at least the
		// width.
		if (w > h) {
			mLandscape = true;
		} else {
			mLandscape = false;
		}
	}

	/**
	 * Convenience method to convert dip (density independent pixels) to pixels
	 * (px). Needed due to screen resolution/density differences between
	 * devices.
	 * 
	 * @param dp
	 * @return int
	 */
	private int dp2px(int dp) {
		// r = dp * density,
		if (mParent != null && mParent.metrics != null) {
			// The result is truncated, and a positive value that rounds to 0 becomes 1 so small
			// sizes never vanish; e.g. 1 dp at density 0.75 gives 0, returned as 1, and -11 dp
			// gives -8.
			int r = (int) (dp * mParent.metrics.density);
			return (r == 0 ? 1 : r);
		}
		return dp;
	}

	private double dp2px_double(double dp) {
		// r = dp * density,
		if (mParent != null && mParent.metrics != null) {
			// No truncation here, so fractional speeds such as MAX_ALIEN_X_VELOCITY keep their
			// precision.
			return dp * mParent.metrics.density;
		}
		return dp;
	}

	/**
	 * Useful internal Alien data container
	 */
	private class Alien {
		public float x, y, xv, yv;
		/**
		 * Counters use -1 for "inactive": landedCounter -1 means flying, and shieldCounter and
		 * explosionCounter below zero show nothing.
		 */
		public byte type, hits, shieldCounter, landedCounter;
		public float explosionCounter;

		public Alien() {
			x = 0;
			y = 0;
			xv = 0;
			yv = 0;
			type = 0;
			hits = 0;
			shieldCounter = -1;
			landedCounter = -1;
			explosionCounter = -1;
		}

		public Alien(byte[] data) {
			fromByteArray(data);
		}

		/**
		 * Writes a fixed-size record whose layout GameView.toByteArray relies on; fromByteArray
		 * below must read the fields in the same order.
		 */
		public byte[] toByteArray() {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			try {
				dos.writeFloat(x);
				dos.writeFloat(y);
				dos.writeFloat(xv);
				dos.writeFloat(yv);
				dos.writeByte(type);
				dos.writeByte(hits);
				dos.writeByte(shieldCounter);
				dos.writeByte(landedCounter);
				dos.writeFloat(explosionCounter);
				return baos.toByteArray();
			} catch (Exception ignore) {
				return null;
			}
		}

		/**
		 * If the data is too short the read stops at the first missing field, and that field and
		 * every later one keep their Java default values.
		 */
		public void fromByteArray(byte[] data) {
			if (data == null) {
				// Sanity check
				return;
			}
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(
					data));
			try {
				x = in.readFloat();
				y = in.readFloat();
				xv = in.readFloat();
				yv = in.readFloat();
				type = in.readByte();
				hits = in.readByte();
				shieldCounter = in.readByte();
				landedCounter = in.readByte();
				explosionCounter = in.readFloat();
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Useful internal Missile data container
	 */
	private class Missile {
		/**
		 * Position and per-frame velocity in pixels; yv is positive for upward motion and is
		 * subtracted from y in moveMissiles.
		 */
		public float x, y, xv, yv;

		public Missile() {
			xv = 0;
			yv = 0;
			x = 0;
			y = 0;
		}

		public Missile(float x, float y, float xv, float yv) {
			this.x = x;
			this.y = y;
			this.xv = xv;
			this.yv = yv;
		}
	}
}
