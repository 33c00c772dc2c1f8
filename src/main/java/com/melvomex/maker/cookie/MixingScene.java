/*
 * Builds and runs an AndEngine scene in which the player drags ingredients from a shelf into a
 * bowl one at a time, then holds a beater in the bowl until a mixing animation finishes and a next
 * button appears. Construction loads one texture atlas per image, then sizes and places every
 * sprite in 540x960 design units, which getX and getY scale to the camera. Each shelf item is a
 * draggable sprite whose tag goes from 1 to 2 when its per-frame update sees it touch the bowl.
 * That starts a pour animation; when the pour finishes it shows a leftover image and enables and
 * pulses the next item. Only flour is touchable at first, so the order is fixed: flour, butter,
 * soda, vanilla, sugar, milk, egg, beater.
 */
package com.melvomex.maker.cookie;

import android.os.Vibrator;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.andengine.audio.music.exception.MusicReleasedException;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class MixingScene extends Scene {
	/**
	 * Pour animations, each shown in place of its shelf item while it empties into the bowl and
	 * hidden again when its frames end. next is a two-tile button: tile 1 while pressed, tile 0
	 * otherwise.
	 */
	AnimatedSprite flourAnimation, milkAnimation, sodaAnimation, eggAnimation,
			butterAnimation, vanillaAnimation, sugarAnimation, next;
	/**
	 * The *LastImage sprites are the still images of each ingredient left in the bowl after its
	 * pour. All of them are hidden at once when the beater is dropped, and bowlLastAnimation takes
	 * their place.
	 */
	Sprite bg, bowlSimple, beaterOnShelf, beaterInBowl, flourLastImage,
			sodaLastImage, vanillaLastImage, sugarLastImage, milkLastImage,
			eggLastImage, butterLastImage;
	/**
	 * Draggable shelf items. Their three-tile sheets use tile 0 when idle, tile 1 while held and
	 * tile 2 once poured.
	 */
	AnimatedSprite flourOnShelf, milkOnShelf, sugarOnShelf;
	/**
	 * bowlLastAnimation is the 2 x 3 mixing animation that runs only while the beater in the bowl
	 * is held down.
	 */
	AnimatedSprite butterOnShelf, sodaOnShelf, eggOnShelf, vanillaOnShelf,
			bowlLastAnimation;

	/**
	 * Atlas made for bowlLastAnimation. Like every other atlas here, it is also kept in
	 * myTextures.
	 */
	BitmapTextureAtlas bowlLastAnimAtlas;
	/**
	 * Owning activity: supplies the texture manager, engine, sounds, camera size and the handler
	 * the next button messages.
	 */
	PreparationActivity myCxt;
	/**
	 * Collects every atlas this scene creates through get_sprite, get_animatd_sprite and
	 * get_my_atlas.
	 */
	ArrayList<BitmapTextureAtlas> myTextures;

	/**
	 * beaterEntity groups both beater sprites so they draw above all ingredients.
	 * otherIngredientsEntity holds every pour animation and leftover image.
	 */
	Entity beaterEntity, otherIngredientsEntity, centerPoint;
	/**
	 * myScaleModifier holds only the most recently created pulse, because each new pulse
	 * overwrites it. Unregistering it from any other sprite therefore affects only the pulse that
	 * is current. beaterLoopEntityModifier is replaced on every beater press in the same way.
	 */
	LoopEntityModifier myScaleModifier, beaterLoopEntityModifier;
	/**
	 * Scratch values written by getX and getY on each call. They hold percentages of the design
	 * size, not positions.
	 */
	float x, y;
	/**
	 * Set by the butter's first drag move. The butter cannot trigger its pour until this is true.
	 */
	boolean startButterAnimation;
	int myTexturesCount;
	Vibrator vibrator;
	/**
	 * Index of the last frame bowlLastAnimation reached. It drives how long the vibration lasts
	 * when beating resumes.
	 */
	int beaterTile;
	/**
	 * False until the first press on beaterInBowl. It decides whether a press starts the mixing
	 * animation or resumes it.
	 */
	boolean isBeating;

	/**
	 * The asset base path is global to the factory and must be set before loadRes, because every
	 * asset path below is relative to "gfx/". Binding on down and move keeps sending MOVE and UP
	 * events to the sprite that got DOWN, even after the finger leaves it. Dragging relies on
	 * this, and so does the snap-back on release once an item has stopped following the finger at
	 * the bowl's edge.
	 */
	public MixingScene(PreparationActivity cxt) {

		BitmapTextureAtlasTextureRegionFactory
				.setAssetBasePath("gfx/");
		myCxt = cxt;
		myTextures = new ArrayList<BitmapTextureAtlas>();
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
		loadRes();
	}

	public void loadRes() {
		// The vibrator is used only by the beater, which vibrates while the mixing animation
		// plays.
		vibrator = (Vibrator) myCxt
				.getSystemService(PreparationActivity.VIBRATOR_SERVICE);
		// The background texture is 540x960, the design size. setLocalSizes stretches it to the
		// full camera.
		bg = new Sprite(0, 0, get_sprite(540, 960, "mixing/bg.png"),
				myCxt.getVertexBufferObjectManager());
		centerPoint = new Entity();
		beaterEntity = new Entity();
		otherIngredientsEntity = new Entity();
		// next starts hidden and has no touch area until beating ends, so this handler can only
		// fire after the mixing animation finishes.
		next = new AnimatedSprite(0, 0, get_animatd_sprite(300, 90, 2, 1,
				"buttons/next.png"), myCxt.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(
					org.andengine.input.touch.TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
				}
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					if (Settings.SoundsEnable)
						myCxt.clickSound.play();
					setCurrentTileIndex(0);
					// The scene's own part ends here; what follows is left to myHandler.
					myCxt.myHandler.sendEmptyMessage(PreparationActivity.showSelectionSceneId);
				}

				// Returning true marks the touch as handled for every action, including moves.
				return true;
			}
		};

		// mySprites must run first because the steps after it use the sprites it creates.
		// setLocalPositions attaches children to otherIngredientsEntity before attachChilds adds
		// that entity to the scene. registerLocalTouches runs last and starts the ingredient
		// chain.
		mySprites();
		setTagsToSprites();
		setLocalSizes();
		setLocalPositions();
		attachChilds();
		registerLocalTouches();
	}

	/**
	 * The touch and update overrides below refer to sprites assigned later in this method, such as
	 * the pour animations. They only run after the scene is built, when every field is set. Each
	 * shelf item repeats the same pattern: a DOWN event stops the pulse, a MOVE drags the item, an
	 * UP event snaps it back, and the per-frame update fires the pour once.
	 */
	public void mySprites() {
		bowlSimple = new Sprite(0, 0, get_sprite(328, 213, "mixing/bowl.png"),
				myCxt.getVertexBufferObjectManager());
		flourLastImage = new Sprite(0, 0, get_sprite(308, 132,
				"mixing/animations/last/flour.png"), myCxt
				.getVertexBufferObjectManager());
		sodaLastImage = new Sprite(0, 0, get_sprite(140, 76,
				"mixing/animations/last/soda.png"), myCxt
				.getVertexBufferObjectManager());
		vanillaLastImage = new Sprite(0, 0, get_sprite(120, 58,
				"mixing/animations/last/vanilla.png"), myCxt
				.getVertexBufferObjectManager());
		sugarLastImage = new Sprite(0, 0, get_sprite(118, 56,
				"mixing/animations/last/sugar.png"), myCxt
				.getVertexBufferObjectManager());
		milkLastImage = new Sprite(0, 0, get_sprite(288, 122,
				"mixing/animations/last/milk.png"), myCxt
				.getVertexBufferObjectManager());
		eggLastImage = new Sprite(0, 0, get_sprite(174, 38,
				"mixing/animations/last/egg.png"), myCxt
				.getVertexBufferObjectManager());
		butterLastImage = new Sprite(0, 0, get_sprite(208, 100,
				"mixing/animations/last/butter.png"), myCxt
				.getVertexBufferObjectManager());

		// The returned atlas is what gets stored, because get_my_atlas replaces its argument.
		// 640x422 split into 2 columns and 3 rows gives 320-pixel-wide, roughly 140-pixel-high
		// frames, matching setSize(320, 140).
		bowlLastAnimAtlas = get_my_atlas(bowlLastAnimAtlas, 640, 422);
		bowlLastAnimation = new AnimatedSprite(0, 0, get_my_animatd_sprite(
				bowlLastAnimAtlas, 2, 3, "mixing/bowl/items.png"), myCxt
				.getVertexBufferObjectManager()

		);

		// The beater only works while held. Each press adds to the mixing animation and each
		// release pauses it, until all six frames have played.
		beaterInBowl = new Sprite(0, 0,
				get_sprite(230, 300, "mixing/beater.png"), myCxt
						.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(
					org.andengine.input.touch.TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					// Stops the pulse that egg's pour started on the shelf beater, which is still
					// the current myScaleModifier.
					beaterOnShelf.unregisterEntityModifier(myScaleModifier);
					if (!isBeating) {
						isBeating = true;
						if (Settings.SoundsEnable)
							myCxt.beaterSound.play();

						// Sweeps the beater between design x 20 and 120, taking 0.4 s each way, so
						// each back-and-forth lasts 0.8 s and repeats until unregistered.
						beaterInBowl
								.registerEntityModifier((beaterLoopEntityModifier = new LoopEntityModifier(
										new SequenceEntityModifier(
												new MoveXModifier(.4f,
														MixingScene.this.getX(20), MixingScene.this.getX(120)),
												new MoveXModifier(.4f,
														MixingScene.this.getX(120), MixingScene.this.getX(20))))));

						// Plays 420 ms per frame without looping, so the six frames need about 2.5
						// s of total hold time.
						bowlLastAnimation.animate(420, false,
								new IAnimationListener() {

									// bowlLastAnimation has 2 x 3 = 6 frames and beaterTile is 0
									// on the first press, so this asks for 6 x 850 = 5100 ms;
									// onAnimationFinished cancels what is left.
									// Vibrator.vibrate needs the VIBRATE permission in the
									// manifest.
									@Override
									public void onAnimationStarted(
											AnimatedSprite pAnimatedSprite,
											int pInitialLoopCount) {
										// vibrate in proportion to the frames left
										vibrator.vibrate((6 - beaterTile) * 850);
									}

									@Override
									public void onAnimationFrameChanged(
											AnimatedSprite pAnimatedSprite,
											int pOldFrameIndex,
											int pNewFrameIndex) {
										// Records progress so that a later press can vibrate only
										// for the frames that remain.
										beaterTile = pNewFrameIndex;
									}

									@Override
									public void onAnimationLoopFinished(
											AnimatedSprite pAnimatedSprite,
											int pRemainingLoopCount,
											int pInitialLoopCount) {

									}

									@Override
									public void onAnimationFinished(
											AnimatedSprite pAnimatedSprite) {
										// Stopping the sound is wrapped because the music object
										// may already have been released, which throws
										// MusicReleasedException.
										try {
											if (Settings.SoundsEnable
													&& myCxt.beaterSound
															.isPlaying())
												myCxt.beaterSound.stop();
										} catch (MusicReleasedException e) {
											e.printStackTrace();
										}
										// The shelf beater comes back only as a picture. Its touch
										// area was removed and its tag set to 2 at the drop, so it
										// cannot start anything again.
										beaterOnShelf.setPosition(MixingScene.this.getX(410),
												MixingScene.this.getY(375));
										beaterOnShelf.setVisible(true);
										beaterInBowl
												.unregisterEntityModifier(beaterLoopEntityModifier);
										beaterInBowl.setVisible(false);
										// Removing the bowl beater's touch area keeps a late press
										// from restarting the sweep or the sound after the mix is
										// done.
										unregisterTouchArea(beaterInBowl);
										vibrator.cancel();
										// Showing next and registering its touch area together is
										// what makes the button usable.
										next.setVisible(true);
										registerTouchArea(next);
									}
								});

					} else {
						// A new sweep is built because ACTION_UP unregistered the previous one.
						// Example: released at frame 3, the next press vibrates for (6 - 3) x 850
						// = 2550 ms.
						beaterInBowl
								.registerEntityModifier((beaterLoopEntityModifier = new LoopEntityModifier(
										new SequenceEntityModifier(
												new MoveXModifier(.4f,
														MixingScene.this.getX(20), MixingScene.this.getX(120)),
												new MoveXModifier(.4f,
														MixingScene.this.getX(120), MixingScene.this.getX(20))))));
						bowlLastAnimation.ResumeAnimation();
						if (Settings.SoundsEnable)
							myCxt.beaterSound.resume();
						vibrator.vibrate((6 - beaterTile) * 850);
					}
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					// Release pauses the sound and the animation, stops the sweep and cancels
					// vibration, so no progress is made while the beater is not held.
					if (Settings.SoundsEnable)
						myCxt.beaterSound.pause();
					bowlLastAnimation.PauseAnimation();
					beaterInBowl
							.unregisterEntityModifier(beaterLoopEntityModifier);
					vibrator.cancel();
				}

				return true;
			}
		};
		beaterOnShelf = new Sprite(0, 0, get_sprite(128, 128,
				"mixing/shelf/beater.png"), myCxt
				.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(
					org.andengine.input.touch.TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					// The egg was the previous item in the chain and its pulse may still be
					// running, so it is stopped together with the beater's own pulse.
					eggOnShelf.unregisterEntityModifier(myScaleModifier);
                  
					beaterOnShelf.unregisterEntityModifier(myScaleModifier);

				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
					// The sprite follows the finger, centred under it, only while it is clear of
					// the bowl. Once it overlaps the bowl it stays put, and the next frame update
					// drops it.
					if (!collidesWith(bowlSimple)) {
						setPosition(
								pSceneTouchEvent.getX() - getWidthScaled() / 2,
								pSceneTouchEvent.getY() - getHeightScaled() / 2);
					}
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					// Every release snaps the sprite back to its shelf spot. The pulse restarts
					// only while the tag is still 1, that is, while the beater has not yet reached
					// the bowl.
					setPosition(MixingScene.this.getX(410), MixingScene.this.getY(375));
					if (beaterOnShelf.getTag() == 1)
						beaterOnShelf
								.registerEntityModifier((myScaleModifier = new LoopEntityModifier(
										new SequenceEntityModifier(
												new ScaleModifier(.8f, .8f, 1),
												new ScaleModifier(.8f, 1, .8f)))));

				}
				return true;
			}

			// Runs every frame. Setting the tag to 2 makes the drop happen once, even though the
			// sprite keeps overlapping the bowl.
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				if (collidesWith(bowlSimple) && beaterOnShelf.getTag() == 1) {
					beaterOnShelf.setTag(2);

					// Swaps the shelf beater for the bowl beater: hides it and moves the touch
					// area to beaterInBowl.
					beaterOnShelf.setVisible(false);
					unregisterTouchArea(beaterOnShelf);
					registerTouchArea(beaterInBowl);
					beaterInBowl.setVisible(true);
					bowlLastAnimation.setVisible(true);
					// The leftover images are hidden because the mixing animation now shows the
					// whole bowl's contents.
					flourLastImage.setVisible(false);
					sodaLastImage.setVisible(false);
					vanillaLastImage.setVisible(false);
					sugarLastImage.setVisible(false);
					milkLastImage.setVisible(false);
					eggLastImage.setVisible(false);
					butterLastImage.setVisible(false);

				}
			}

		};

		milkOnShelf = new AnimatedSprite(0, 0, get_animatd_sprite(492, 164, 3,
				1, "mixing/shelf/milk.png"), myCxt
				.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(
					org.andengine.input.touch.TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// The DOWN event stops the pulse whether it is on sugar, the item before milk, or
				// on milk itself, then shows the held tile.
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					sugarOnShelf.unregisterEntityModifier(myScaleModifier);
					milkOnShelf.unregisterEntityModifier(myScaleModifier);
					setCurrentTileIndex(1);

				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
					if (!collidesWith(bowlSimple)) {
						setPosition(
								pSceneTouchEvent.getX() - getWidthScaled() / 2,
								pSceneTouchEvent.getY() - getHeightScaled() / 2);
					}
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					// The snap-back position must match the shelf position in setLocalPositions
					// and in this item's onAnimationFinished.
					setPosition(MixingScene.this.getX(250), MixingScene.this.getY(500));
					if (milkOnShelf.getTag() == 1) {
						milkOnShelf
								.registerEntityModifier((myScaleModifier = new LoopEntityModifier(
										new SequenceEntityModifier(
												new ScaleModifier(.8f, .8f, 1),
												new ScaleModifier(.8f, 1, .8f)))));
						milkOnShelf.setCurrentTileIndex(0);
					}
				}
				return true;
			}

			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);

				if (milkOnShelf.collidesWith(bowlSimple)
						&& milkOnShelf.getTag() == 1) {
					// Setting the tag first stops later frames from starting the pour again while
					// the sprite still overlaps the bowl.
					milkOnShelf.setTag(2);
					// sound
					if(Settings.SoundsEnable)
					myCxt.milkPourSound.play();
					// The touch area is removed so the hidden sprite cannot be dragged during or
					// after its pour.
					unregisterTouchArea(milkOnShelf);
					milkOnShelf.setVisible(false);
					milkAnimation.setVisible(true);
					// 2 x 2 frames at 420 ms each make a pour of about 1.7 s.
					milkAnimation.animate(420, false, new IAnimationListener() {

						@Override
						public void onAnimationStarted(
								AnimatedSprite pAnimatedSprite,
								int pInitialLoopCount) {

						}

						@Override
						public void onAnimationFrameChanged(
								AnimatedSprite pAnimatedSprite,
								int pOldFrameIndex, int pNewFrameIndex) {

						}

						@Override
						public void onAnimationLoopFinished(
								AnimatedSprite pAnimatedSprite,
								int pRemainingLoopCount, int pInitialLoopCount) {

						}

						@Override
						public void onAnimationFinished(
								AnimatedSprite pAnimatedSprite) {
							// The sprite is moved back because the drag left it on the bowl. It
							// reappears on the shelf showing its used tile.
							milkOnShelf.setPosition(MixingScene.this.getX(250), MixingScene.this.getY(500));
							milkOnShelf.setVisible(true);
							// By now myScaleModifier may belong to a different sprite, so this
							// unregister is wrapped in a try block.
							try {
								milkOnShelf
										.unregisterEntityModifier(myScaleModifier);

							} catch (Exception e) {
								e.printStackTrace();
							}
							milkAnimation.setVisible(false);
							milkLastImage.setVisible(true);
							milkOnShelf.setCurrentTileIndex(2);
							// shelf egg
							registerTouchArea(eggOnShelf);
							eggOnShelf.registerEntityModifier((myScaleModifier = new LoopEntityModifier(
									new SequenceEntityModifier(new ScaleModifier(
											.8f, .8f, 1), new ScaleModifier(.8f,
											1, .8f)))));
						}
					});
				}
			}

		};
		flourOnShelf = new AnimatedSprite(0, 0, get_animatd_sprite(492, 164, 3,
				1, "mixing/shelf/flour.png"), myCxt
				.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(
					org.andengine.input.touch.TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					// Flour is first in the chain, so it only needs to stop its own pulse.
					flourOnShelf.unregisterEntityModifier(myScaleModifier);
					setCurrentTileIndex(1);

				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
					if (!collidesWith(bowlSimple)) {
						setPosition(
								pSceneTouchEvent.getX() - getWidthScaled() / 2,
								pSceneTouchEvent.getY() - getHeightScaled() / 2);
					}
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					// Flour's shelf spot, at design (0, 375), is also used in setLocalPositions
					// and in its onAnimationFinished.
					setPosition(MixingScene.this.getX(0), MixingScene.this.getY(375));
					if (flourOnShelf.getTag() == 1) {
						flourOnShelf
								.registerEntityModifier((myScaleModifier = new LoopEntityModifier(
										new SequenceEntityModifier(
												new ScaleModifier(.8f, .8f, 1),
												new ScaleModifier(.8f, 1, .8f)))));
						flourOnShelf.setCurrentTileIndex(0);
					}
				}
				return true;
			}

			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				// Same single-shot drop as the other items: the tag goes to 2, the sprite is
				// hidden, and the flour pour plays.
				if (collidesWith(bowlSimple) && flourOnShelf.getTag() == 1) {
					flourOnShelf.setTag(2);
					if (Settings.SoundsEnable)
					myCxt.flourSound.play();
					unregisterTouchArea(flourOnShelf);
					flourOnShelf.setVisible(false);
					flourAnimation.setVisible(true);
					flourAnimation.animate(420, false, new IAnimationListener() {

						@Override
						public void onAnimationStarted(
								AnimatedSprite pAnimatedSprite,
								int pInitialLoopCount) {

						}

						@Override
						public void onAnimationFrameChanged(
								AnimatedSprite pAnimatedSprite,
								int pOldFrameIndex, int pNewFrameIndex) {

						}

						@Override
						public void onAnimationLoopFinished(
								AnimatedSprite pAnimatedSprite,
								int pRemainingLoopCount, int pInitialLoopCount) {

						}

						@Override
						public void onAnimationFinished(
								AnimatedSprite pAnimatedSprite) {
							flourOnShelf.setPosition(MixingScene.this.getX(0), MixingScene.this.getY(375));
							flourOnShelf.setVisible(true);
							flourAnimation.setVisible(false);
							flourLastImage.setVisible(true);
							// Tile 2 marks flour as used. Its touch area stays unregistered, so
							// the flour cannot be poured twice.
							flourOnShelf.setCurrentTileIndex(2);
							// shelf butter
							registerTouchArea(butterOnShelf);
							butterOnShelf
									.registerEntityModifier((myScaleModifier = new LoopEntityModifier(
											new SequenceEntityModifier(
													new ScaleModifier(.8f, .8f,
															1),
													new ScaleModifier(.8f, 1,
															.8f)))));
						}
					});
				}
			}

		};

		sugarOnShelf = new AnimatedSprite(0, 0, get_animatd_sprite(492, 164, 3,
				1, "mixing/shelf/sugar.png"), myCxt
				.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(
					org.andengine.input.touch.TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					// Stops the pulse on milk or on sugar, then shows the held tile.
					milkOnShelf.unregisterEntityModifier(myScaleModifier);
					sugarOnShelf.unregisterEntityModifier(myScaleModifier);

					setCurrentTileIndex(1);

				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
					if (!collidesWith(bowlSimple)) {
						setPosition(
								pSceneTouchEvent.getX() - getWidthScaled() / 2,
								pSceneTouchEvent.getY() - getHeightScaled() / 2);
					}
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					setPosition(MixingScene.this.getX(280), MixingScene.this.getY(350));
					if (sugarOnShelf.getTag() == 1) {
						sugarOnShelf
								.registerEntityModifier((myScaleModifier = new LoopEntityModifier(
										new SequenceEntityModifier(
												new ScaleModifier(.8f, .8f, 1),
												new ScaleModifier(.8f, 1, .8f)))));
						sugarOnShelf.setCurrentTileIndex(0);
					}
				}
				return true;
			}

			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				if (sugarOnShelf.collidesWith(bowlSimple)
						&& sugarOnShelf.getTag() == 1) {
					// Same single-shot drop as milk, but the sugar sound plays.
					sugarOnShelf.setTag(2);
					if (Settings.SoundsEnable)
					myCxt.sugarAddSound.play();
					unregisterTouchArea(sugarOnShelf);
					unregisterUpdateHandler(sugarOnShelf);
					sugarOnShelf.setVisible(false);
					sugarAnimation.setVisible(true);
					sugarAnimation.animate(420, false, new IAnimationListener() {

						@Override
						public void onAnimationStarted(
								AnimatedSprite pAnimatedSprite,
								int pInitialLoopCount) {

						}

						@Override
						public void onAnimationFrameChanged(
								AnimatedSprite pAnimatedSprite,
								int pOldFrameIndex, int pNewFrameIndex) {

						}

						@Override
						public void onAnimationLoopFinished(
								AnimatedSprite pAnimatedSprite,
								int pRemainingLoopCount, int pInitialLoopCount) {

						}

						@Override
						public void onAnimationFinished(
								AnimatedSprite pAnimatedSprite) {

							sugarOnShelf.setPosition(MixingScene.this.getX(280), MixingScene.this.getY(350));
							sugarOnShelf.setVisible(true);
							// Tile 2 on the three-tile sugar sheet marks it as used.
							sugarOnShelf.setCurrentTileIndex(2);
							sugarAnimation.setVisible(false);
							sugarLastImage.setVisible(true);
							// shelf milk
							registerTouchArea(milkOnShelf);
							milkOnShelf
									.registerEntityModifier((myScaleModifier = new LoopEntityModifier(
											new SequenceEntityModifier(
													new ScaleModifier(.8f, .8f,
															1),
													new ScaleModifier(.8f, 1,
															.8f)))));
						}
					});
				}
			}

		};

		butterOnShelf = new AnimatedSprite(0, 0, get_animatd_sprite(762, 98, 3,
				1, "mixing/shelf/butter.png"), myCxt
				.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(
					org.andengine.input.touch.TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					// Stops the pulse on flour, the item before butter, or on the butter itself.
					flourOnShelf.unregisterEntityModifier(myScaleModifier);
					butterOnShelf.unregisterEntityModifier(myScaleModifier);
					setCurrentTileIndex(1);

				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
					// Only a move sets the flag, so merely tapping the butter cannot drop it.
					startButterAnimation = true;
					if (!collidesWith(bowlSimple)) {
						setPosition(
								pSceneTouchEvent.getX() - getWidthScaled() / 2,
								pSceneTouchEvent.getY() - getHeightScaled() / 2);
					}
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					setPosition(MixingScene.this.getX(285), MixingScene.this.getY(660));
					if (butterOnShelf.getTag() == 1) {
						butterOnShelf
								.registerEntityModifier((myScaleModifier = new LoopEntityModifier(
										new SequenceEntityModifier(
												new ScaleModifier(.8f, .8f, 1),
												new ScaleModifier(.8f, 1, .8f)))));
						butterOnShelf.setCurrentTileIndex(0);
					}
				}
				return true;
			}

			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);

				// The flag is needed because the butter overlaps the bowl while still on the
				// shelf. In design units the butter spans x 285..539, y 660..758 and the bowl
				// spans x 10..338, y 730..943, so they share x 285..338, y 730..758. Without the
				// flag, the first frame would pour the butter.
				if (butterOnShelf.collidesWith(bowlSimple)
						&& butterOnShelf.getTag() == 1
						&& startButterAnimation == true) {
					butterOnShelf.setTag(2);
					if (Settings.SoundsEnable)
					myCxt.fruitAddSound.play();
					unregisterTouchArea(butterOnShelf);
					butterOnShelf.setVisible(false);
					butterAnimation.setVisible(true);
					butterAnimation.animate(420, false, new IAnimationListener() {

						@Override
						public void onAnimationStarted(
								AnimatedSprite pAnimatedSprite,
								int pInitialLoopCount) {

						}

						@Override
						public void onAnimationFrameChanged(
								AnimatedSprite pAnimatedSprite,
								int pOldFrameIndex, int pNewFrameIndex) {

						}

						@Override
						public void onAnimationLoopFinished(
								AnimatedSprite pAnimatedSprite,
								int pRemainingLoopCount, int pInitialLoopCount) {

						}

						@Override
						public void onAnimationFinished(
								AnimatedSprite pAnimatedSprite) {

							butterOnShelf.setPosition(MixingScene.this.getX(285), MixingScene.this.getY(660));
							butterOnShelf.setVisible(true);
							butterAnimation.setVisible(false);
							butterLastImage.setVisible(true);
							// Tile 2 of the 762x98 sheet, which is split into three 254-pixel
							// tiles.
							butterOnShelf.setCurrentTileIndex(2);
							// shelf soda
							registerTouchArea(sodaOnShelf);
							sodaOnShelf
									.registerEntityModifier((myScaleModifier = new LoopEntityModifier(
											new SequenceEntityModifier(
													new ScaleModifier(.8f, .8f,
															1),
													new ScaleModifier(.8f, 1,
															.8f)))));
						}
					});
				}
			}

		};

		sodaOnShelf = new AnimatedSprite(0, 0, get_animatd_sprite(492, 164, 3,
				1, "mixing/shelf/soda.png"), myCxt
				.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(
					org.andengine.input.touch.TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					// Stops the pulse on butter or on soda, then shows the held tile.
					butterOnShelf.unregisterEntityModifier(myScaleModifier);
					sodaOnShelf.unregisterEntityModifier(myScaleModifier);

					setCurrentTileIndex(1);

				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
					if (!collidesWith(bowlSimple)) {
						setPosition(
								pSceneTouchEvent.getX() - getWidthScaled() / 2,
								pSceneTouchEvent.getY() - getHeightScaled() / 2);
					}
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					setPosition(MixingScene.this.getX(110), MixingScene.this.getY(365));
					if (sodaOnShelf.getTag() == 1) {
						sodaOnShelf
								.registerEntityModifier((myScaleModifier = new LoopEntityModifier(
										new SequenceEntityModifier(
												new ScaleModifier(.8f, .8f, 1),
												new ScaleModifier(.8f, 1, .8f)))));
						sodaOnShelf.setCurrentTileIndex(0);
					}
				}
				return true;
			}

			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				if (collidesWith(bowlSimple) && sodaOnShelf.getTag() == 1) {
					sodaOnShelf.setTag(2);
					// Soda plays the same flourSound as flour when it drops.
					if (Settings.SoundsEnable)
					myCxt.flourSound.play();
					unregisterTouchArea(sodaOnShelf);
					sodaOnShelf.setVisible(false);
					sodaAnimation.setVisible(true);
					sodaAnimation.animate(420, false, new IAnimationListener() {

						@Override
						public void onAnimationStarted(
								AnimatedSprite pAnimatedSprite,
								int pInitialLoopCount) {

						}

						@Override
						public void onAnimationFrameChanged(
								AnimatedSprite pAnimatedSprite,
								int pOldFrameIndex, int pNewFrameIndex) {

						}

						@Override
						public void onAnimationLoopFinished(
								AnimatedSprite pAnimatedSprite,
								int pRemainingLoopCount, int pInitialLoopCount) {

						}

						@Override
						public void onAnimationFinished(
								AnimatedSprite pAnimatedSprite) {

							sodaOnShelf.setPosition(MixingScene.this.getX(110), MixingScene.this.getY(365));
							sodaOnShelf.setVisible(true);
							sodaAnimation.setVisible(false);
							sodaLastImage.setVisible(true);
							// Soda's used tile, tile 2, is shown once the pour ends.
							sodaOnShelf.setCurrentTileIndex(2);
							// shelf vanilla
							registerTouchArea(vanillaOnShelf);
							vanillaOnShelf
									.registerEntityModifier((myScaleModifier = new LoopEntityModifier(
											new SequenceEntityModifier(
													new ScaleModifier(.8f, .8f,
															1),
													new ScaleModifier(.8f, 1,
															.8f)))));
						}
					});
				}
			}

		};

		eggOnShelf = new AnimatedSprite(0, 0, get_animatd_sprite(492, 164, 3,
				1, "mixing/shelf/egg.png"), myCxt
				.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(
					org.andengine.input.touch.TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					// Stops the pulse on milk, the item before egg, or on the egg itself.
					milkOnShelf.unregisterEntityModifier(myScaleModifier);
					eggOnShelf.unregisterEntityModifier(myScaleModifier);

					setCurrentTileIndex(1);

				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
					if (!collidesWith(bowlSimple)) {
						setPosition(
								pSceneTouchEvent.getX() - getWidthScaled() / 2,
								pSceneTouchEvent.getY() - getHeightScaled() / 2);
					}
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					setPosition(MixingScene.this.getX(390), MixingScene.this.getY(520));
					if (eggOnShelf.getTag() == 1) {
						eggOnShelf
								.registerEntityModifier((myScaleModifier = new LoopEntityModifier(
										new SequenceEntityModifier(
												new ScaleModifier(.8f, .8f, 1),
												new ScaleModifier(.8f, 1, .8f)))));
						eggOnShelf.setCurrentTileIndex(0);
					}
				}

				return true;
			}

			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				if (eggOnShelf.collidesWith(bowlSimple)
						&& eggOnShelf.getTag() == 1) {
					// Same single-shot drop as the other items, playing eggSound.
					eggOnShelf.setTag(2);
					if (Settings.SoundsEnable)
						myCxt.eggSound.play();
					unregisterTouchArea(eggOnShelf);
					unregisterUpdateHandler(eggOnShelf);
					eggOnShelf.setVisible(false);
					eggAnimation.setVisible(true);
					eggAnimation.animate(420, false, new IAnimationListener() {

						@Override
						public void onAnimationStarted(
								AnimatedSprite pAnimatedSprite,
								int pInitialLoopCount) {

						}

						@Override
						public void onAnimationFrameChanged(
								AnimatedSprite pAnimatedSprite,
								int pOldFrameIndex, int pNewFrameIndex) {

						}

						@Override
						public void onAnimationLoopFinished(
								AnimatedSprite pAnimatedSprite,
								int pRemainingLoopCount, int pInitialLoopCount) {

						}

						@Override
						public void onAnimationFinished(
								AnimatedSprite pAnimatedSprite) {

							eggOnShelf.setPosition(MixingScene.this.getX(390), MixingScene.this.getY(520));
							eggOnShelf.setVisible(true);
							// The egg's used tile is shown. Finishing the egg hands over to the
							// beater, the last step.
							eggOnShelf.setCurrentTileIndex(2);
							eggAnimation.setVisible(false);
							eggLastImage.setVisible(true);
							// beater
							registerTouchArea(beaterOnShelf);
							beaterOnShelf
									.registerEntityModifier((myScaleModifier = new LoopEntityModifier(
											new SequenceEntityModifier(
													new ScaleModifier(.8f, .8f,
															1),
													new ScaleModifier(.8f, 1,
															.8f)))));
						}
					});
				}
			}

		};

		vanillaOnShelf = new AnimatedSprite(0, 0, get_animatd_sprite(328, 164,
				2, 1, "mixing/shelf/vanilla.png"), myCxt
				.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(
					org.andengine.input.touch.TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					// Stops the pulse on soda or on vanilla, then shows the held tile.
					sodaOnShelf.unregisterEntityModifier(myScaleModifier);
					vanillaOnShelf.unregisterEntityModifier(myScaleModifier);

					setCurrentTileIndex(1);

				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
					if (!collidesWith(bowlSimple)) {
						setPosition(
								pSceneTouchEvent.getX() - getWidthScaled() / 2,
								pSceneTouchEvent.getY() - getHeightScaled() / 2);
					}
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					setPosition(MixingScene.this.getX(200), MixingScene.this.getY(335));
					if (vanillaOnShelf.getTag() == 1) {
						vanillaOnShelf
								.registerEntityModifier((myScaleModifier = new LoopEntityModifier(
										new SequenceEntityModifier(
												new ScaleModifier(.8f, .8f, 1),
												new ScaleModifier(.8f, 1, .8f)))));
						vanillaOnShelf.setCurrentTileIndex(0);
					}
				}
				return true;
			}

			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				if (vanillaOnShelf.collidesWith(bowlSimple)
						&& vanillaOnShelf.getTag() == 1) {
					vanillaOnShelf.setTag(2);
					// Vanilla plays milkPourSound when it drops.
					if (Settings.SoundsEnable)
					myCxt.milkPourSound.play();
					unregisterTouchArea(vanillaOnShelf);
					unregisterUpdateHandler(vanillaOnShelf);
					vanillaOnShelf.setVisible(false);
					vanillaAnimation.setVisible(true);
					vanillaAnimation.animate(420, false,
							new IAnimationListener() {

								@Override
								public void onAnimationStarted(
										AnimatedSprite pAnimatedSprite,
										int pInitialLoopCount) {

								}

								@Override
								public void onAnimationFrameChanged(
										AnimatedSprite pAnimatedSprite,
										int pOldFrameIndex, int pNewFrameIndex) {

								}

								@Override
								public void onAnimationLoopFinished(
										AnimatedSprite pAnimatedSprite,
										int pRemainingLoopCount,
										int pInitialLoopCount) {

								}

								@Override
								public void onAnimationFinished(
										AnimatedSprite pAnimatedSprite) {

									vanillaOnShelf.setPosition(MixingScene.this.getX(200),
											MixingScene.this.getY(335));
									vanillaOnShelf.setVisible(true);
									// The vanilla sheet is 328 wide with 2 columns, so it has only
									// tiles 0 and 1. After pouring, it returns to tile 0.
									vanillaOnShelf.setCurrentTileIndex(0);
									vanillaAnimation.setVisible(false);
									vanillaLastImage.setVisible(true);
									// shelf sugar
									registerTouchArea(sugarOnShelf);
									sugarOnShelf
											.registerEntityModifier((myScaleModifier = new LoopEntityModifier(
													new SequenceEntityModifier(
															new ScaleModifier(
																	.8f, .8f, 1),
															new ScaleModifier(
																	.8f, 1, .8f)))));

								}
							});
				}
			}

		};

		// Both beaters share one parent. attachChilds adds that parent last, so beaters draw above
		// the bowl and the ingredients.
		beaterEntity.attachChild(beaterOnShelf);
		beaterEntity.attachChild(beaterInBowl);

		// Each pour animation is a 2 x 2 sheet. For example, 700x801 gives 350-pixel-wide, about
		// 400-pixel-high frames, matching setSize(350, 400) for milk.
		milkAnimation = new AnimatedSprite(0, 0, get_animatd_sprite(700, 801,
				2, 2, "mixing/animations/milk.png"), myCxt
				.getVertexBufferObjectManager());
		flourAnimation = new AnimatedSprite(0, 0, get_animatd_sprite(800, 801,
				2, 2, "mixing/animations/flour.png"), myCxt
				.getVertexBufferObjectManager());
		sugarAnimation = new AnimatedSprite(0, 0, get_animatd_sprite(400, 501,
				2, 2, "mixing/animations/sugar.png"), myCxt
				.getVertexBufferObjectManager());
		sodaAnimation = new AnimatedSprite(0, 0, get_animatd_sprite(500, 601,
				2, 2, "mixing/animations/soda.png"), myCxt
				.getVertexBufferObjectManager());
		eggAnimation = new AnimatedSprite(0, 0, get_animatd_sprite(400, 601, 2,
				2, "mixing/animations/egg.png"), myCxt
				.getVertexBufferObjectManager());
		butterAnimation = new AnimatedSprite(0, 0, get_animatd_sprite(800, 601,
				2, 2, "mixing/animations/butter.png"), myCxt
				.getVertexBufferObjectManager());
		vanillaAnimation = new AnimatedSprite(0, 0, get_animatd_sprite(500,
				401, 2, 2, "mixing/animations/vanilla.png"), myCxt
				.getVertexBufferObjectManager());

	}

	/**
	 * Every size is given in 540x960 design units and scaled through getX and getY, so the layout
	 * keeps its proportions on any camera size. Only bg uses the camera size directly.
	 */
	public void setLocalSizes() {
		bg.setSize(myCxt.cameraWidth, myCxt.cameraHeight);
		// 150x90 is one tile of the 300x90 two-column next sheet.
		next.setSize(getX(150), getY(90));
		bowlSimple.setSize(getX(328), getY(213));
		flourLastImage.setSize(getX(308), getY(132));
		sodaLastImage.setSize(getX(140), getY(76));
		vanillaLastImage.setSize(getX(120), getY(58));
		sugarLastImage.setSize(getX(118), getY(56));
		milkLastImage.setSize(getX(288), getY(122));
		eggLastImage.setSize(getX(174), getY(38));
		butterLastImage.setSize(getX(208), getY(100));

		beaterOnShelf.setSize(getX(128), getY(128));
		beaterInBowl.setSize(getX(230), getY(300));
		// 320x140 is one frame of the 640x422 sheet, which is split into 2 columns and 3 rows.
		bowlLastAnimation.setSize(getX(320), getY(140));
		milkOnShelf.setSize(getX(164), getY(164));
		milkAnimation.setSize(getX(350), getY(400));
		
		
		
		flourOnShelf.setSize(getX(164), getY(164));
		flourAnimation.setSize(getX(400), getY(400));
		sugarOnShelf.setSize(getX(164), getY(164));
		sugarAnimation.setSize(getX(200), getY(250));
		// 254x98 is one tile of the 762x98 three-column butter sheet, so the butter is wider than
		// the other shelf items.
		butterOnShelf.setSize(getX(254), getY(98));
		butterAnimation.setSize(getX(400), getY(300));
		sodaOnShelf.setSize(getX(164), getY(164));
		sodaAnimation.setSize(getX(250), getY(300));
		eggOnShelf.setSize(getX(164), getY(164));
		eggAnimation.setSize(getX(200), getY(300));
		vanillaOnShelf.setSize(getX(164), getY(164));
		vanillaAnimation.setSize(getX(250), getY(200));
	}

	/**
	 * Tag 1 means still on the shelf and able to drop. Each update handler switches its item to 2
	 * on the first frame it touches the bowl.
	 */
	public void setTagsToSprites() {
		milkOnShelf.setTag(1);
		flourOnShelf.setTag(1);
		sugarOnShelf.setTag(1);
		butterOnShelf.setTag(1);
		sodaOnShelf.setTag(1);
		eggOnShelf.setTag(1);
		vanillaOnShelf.setTag(1);
		beaterOnShelf.setTag(1);

	}

	/**
	 * Each shelf position here is repeated in that item's ACTION_UP and onAnimationFinished.
	 * Changing one of them without the other two makes the item jump when it is released or
	 * returned.
	 */
	public void setLocalPositions() {
		next.setPosition(getX(370), getY(850));
		bowlSimple.setPosition(getX(10), getY(730));
		bowlLastAnimation.setPosition(getX(14), getY(735));
		beaterOnShelf.setPosition(getX(410), getY(375));
		beaterInBowl.setPosition(getX(60), getY(530));
		// beaterInBowl stays hidden, with no touch area, until the shelf beater reaches the bowl.
		beaterInBowl.setVisible(false);
		flourOnShelf.setPosition(getX(0), getY(375));
		flourAnimation.setPosition(getX(20), getY(490));
		flourAnimation.setVisible(false);
		flourLastImage.setPosition(getX(20), getY(740));
		// Each leftover image is attached before its animation so the pour draws over it. Both
		// start hidden.
		otherIngredientsEntity.attachChild(flourLastImage);
		flourLastImage.setVisible(false);
		otherIngredientsEntity.attachChild(flourAnimation);

		butterOnShelf.setPosition(getX(285), getY(660));
		butterAnimation.setPosition(getX(80), getY(580));
		butterAnimation.setVisible(false);
		butterLastImage.setPosition(getX(80), getY(761));
		otherIngredientsEntity.attachChild(butterLastImage);
		butterLastImage.setVisible(false);
		otherIngredientsEntity.attachChild(butterAnimation);

		sodaOnShelf.setPosition(getX(110), getY(365));
		sodaAnimation.setPosition(getX(100), getY(550));
		sodaAnimation.setVisible(false);
		sodaLastImage.setPosition(getX(100), getY(770));
		otherIngredientsEntity.attachChild(sodaLastImage);
		sodaLastImage.setVisible(false);
		otherIngredientsEntity.attachChild(sodaAnimation);

		vanillaOnShelf.setPosition(getX(200), getY(335));
		vanillaAnimation.setPosition(getX(120), getY(630));
		vanillaAnimation.setVisible(false);
		vanillaLastImage.setPosition(getX(120), getY(780));
		otherIngredientsEntity.attachChild(vanillaLastImage);
		vanillaLastImage.setVisible(false);
		otherIngredientsEntity.attachChild(vanillaAnimation);

		sugarOnShelf.setPosition(getX(280), getY(350));
		sugarAnimation.setPosition(getX(120), getY(570));
		sugarAnimation.setVisible(false);
		sugarLastImage.setPosition(getX(120), getY(770));
		otherIngredientsEntity.attachChild(sugarLastImage);
		sugarLastImage.setVisible(false);
		otherIngredientsEntity.attachChild(sugarAnimation);

		milkOnShelf.setPosition(getX(250), getY(500));
		milkAnimation.setPosition(getX(10), getY(465));
		milkAnimation.setVisible(false);
		milkLastImage.setPosition(getX(20), getY(740));
		otherIngredientsEntity.attachChild(milkLastImage);
		milkLastImage.setVisible(false);
		otherIngredientsEntity.attachChild(milkAnimation);

		eggOnShelf.setPosition(getX(390), getY(520));
		eggAnimation.setPosition(getX(70), getY(500));
		eggAnimation.setVisible(false);
		eggLastImage.setPosition(getX(75), getY(770));
		otherIngredientsEntity.attachChild(eggLastImage);
		eggLastImage.setVisible(false);
		otherIngredientsEntity.attachChild(eggAnimation);

		// Placed at the camera centre, in camera pixels rather than design units.
		centerPoint.setPosition(myCxt.cameraWidth * 0.5f,
				myCxt.cameraHeight * 0.5f);
	}

	public void attachChilds() {
		// Children draw in attach order. The background goes first, the bowl covers the shelf
		// items, the ingredient images cover the bowl, and the beaters in beaterEntity draw on
		// top.
		attachChild(bg);
		attachChild(next);
		// Hidden until beating finishes, when onAnimationFinished shows it and registers its touch
		// area.
		next.setVisible(false);

		attachChild(milkOnShelf);
		attachChild(flourOnShelf);
		attachChild(sugarOnShelf);
		attachChild(butterOnShelf);
		attachChild(sodaOnShelf);
		attachChild(eggOnShelf);
		attachChild(vanillaOnShelf);
		attachChild(bowlSimple);
		attachChild(bowlLastAnimation);
		// Hidden until the beater drops into the bowl.
		bowlLastAnimation.setVisible(false);
		attachChild(otherIngredientsEntity);
		attachChild(beaterEntity);

	}

	public void registerLocalTouches() {
		// Only flour is touchable at the start. Each pour's onAnimationFinished registers and
		// pulses the next item: flour, butter, soda, vanilla, sugar, milk, egg, then beater.
		registerTouchArea(flourOnShelf);

		// Pulses from 0.8x to 1x scale and back, 0.8 s each way, forever, until a DOWN event
		// unregisters it.
		flourOnShelf
				.registerEntityModifier((myScaleModifier = new LoopEntityModifier(
						new SequenceEntityModifier(new ScaleModifier(.8f, .8f,
								1), new ScaleModifier(.8f, 1, .8f)))));

	}

	public void onGettingAttached() {

	}

	/**
	 * Overloads Entity.getX() by taking a float, mapping a design x in a 540-wide layout to camera
	 * pixels. Example: with cameraWidth 1080, getX(270) gives x = 50 and returns 0.5 x 1080 = 540.
	 */
	public float getX(float value) {
		x = ((value / 540) * 100);
		return (x / 100) * myCxt.cameraWidth;
	}

	/**
	 * Maps a design y in a 960-high layout to camera pixels. Example: with cameraHeight 1280,
	 * getY(480) gives y = 50 and returns 640.
	 */
	public float getY(float value) {
		y = ((value / 960) * 100);
		return (y / 100) * myCxt.cameraHeight;
	}

	// Create Textures << singular >>
	public TextureRegion get_sprite(int width, int height, String imgName) {
		// Makes one atlas sized exactly to the image and places the image at 0,0, so the region
		// covers the whole atlas. The asset path is resolved against the "gfx/" base set in the
		// constructor.
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(
				myCxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		myTextures.add(atlas);
		// The atlas must be loaded through the engine's texture manager before the sprite using
		// this region can draw.
		myCxt.myEngine.getTextureManager().loadTexture(atlas);
		return BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(atlas, myCxt, imgName, 0, 0);

	}

	// Create Texture << animated >>
	private TiledTextureRegion get_animatd_sprite(int width, int height,
			int columns, int rows, String asset_name) {
		// The sheet is cut into columns x rows equal tiles. For example, a 492x164 sheet with 3
		// columns and 1 row gives three 164x164 tiles.
		BitmapTextureAtlas texture = new BitmapTextureAtlas(
				myCxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(texture);
		myCxt.myEngine.getTextureManager().loadTexture(texture);
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				texture, myCxt, asset_name, 0, 0, columns, rows);
	}

	// Create Textures << singular >> on a given atlas
	public TextureRegion get_my_sprite(BitmapTextureAtlas atlas, String imgName) {
		// Places the image at 0,0 of an atlas the caller supplies, so the caller is responsible
		// for that atlas being created, loaded and not already filled at that spot.
		return BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(atlas, myCxt, imgName, 0, 0);

	}

	// Create Texture << animated >> on a given atlas
	private TiledTextureRegion get_my_animatd_sprite(BitmapTextureAtlas atlas,
			int columns, int rows, String asset_name) {
		// Tiled version of get_my_sprite. The caller supplies and loads the atlas, as with
		// bowlLastAnimAtlas.
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				atlas, myCxt, asset_name, 0, 0, columns, rows);
	}

	/**
	 * The passed-in atlas value is replaced by a new one, so callers must use the returned atlas,
	 * as mySprites does when assigning bowlLastAnimAtlas.
	 */
	public BitmapTextureAtlas get_my_atlas(BitmapTextureAtlas atlas, int width,
			int height) {
		atlas = new BitmapTextureAtlas(myCxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(atlas);
		myCxt.myEngine.getTextureManager().loadTexture(atlas);
		return atlas;
	}
}
