/*
 * A scene showing one image, stretched over the whole camera. The constructor sets the asset
 * folder and stores the image name, then calls loadRes. loadRes builds the sprite from get_sprite,
 * sizes it and attaches it. get_sprite makes a new atlas, loads it into the engine's texture
 * manager and cuts a region from the named asset at the atlas origin.
 */
package com.melvomex.maker.cookie;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

public class Loading extends Scene {

	Sprite loading;
	BaseGameActivity myCxt;
	public Engine myEngine;
	String imageName;

	Loading(String imgName, BaseGameActivity cxt, Engine engin) {
		// createFromAsset resolves imageName relative to this path, so it must be set before
		// loadRes runs.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		this.myCxt = cxt;
		this.myEngine = engin;
		// get_sprite reads imageName, so it has to be assigned before loadRes is called.
		imageName = imgName;
		loadRes();
	}

	public void loadRes() {
		// The image is placed at 0,0 in a 1024 by 1024 atlas, so it has to fit inside that size.
		loading = new Sprite(0, 0, get_sprite(1024, 1024),
				myCxt.getVertexBufferObjectManager());

		setSizePosition();
		attachChilds();

	}

	public void setSizePosition() {
		loading.setPosition(0, 0);
		// Width and height are set separately, so the image is stretched to the camera's aspect
		// ratio.
		loading.setSize(Settings.cameraWidth, Settings.cameraHeight);
	}

	public void attachChilds() {
		attachChild(loading);
	}

	public TextureRegion get_sprite(int width, int height) {
		BitmapTextureAtlas _atlas = new BitmapTextureAtlas(
				myCxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Each call makes and loads its own atlas.
		myEngine.getTextureManager().loadTexture(_atlas);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(_atlas,
				myCxt, imageName, 0, 0);
	}

}
