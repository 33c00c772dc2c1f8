// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory (written from the game's callers; draws nothing).
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Adds base path + name to the atlas's sources and sizes the region from the image's bounds in
 * the assets. A missing or unreadable image is logged as an error and gives a 0 x 0 region.
 */
public class BitmapTextureAtlasTextureRegionFactory {
	private static final String TAG = "AndEngine";
	private static String sAssetBasePath = "";

	private BitmapTextureAtlasTextureRegionFactory() {
	}

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext,
			String pAssetPath, int pTextureX, int pTextureY) {
		return createFromAsset(pBitmapTextureAtlas, pContext.getAssets(), pAssetPath, pTextureX, pTextureY);
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas,
			AssetManager pAssetManager, String pAssetPath, int pTextureX, int pTextureY) {
		final int[] size = addAsset(pBitmapTextureAtlas, pAssetManager, pAssetPath);
		return new TextureRegion(pBitmapTextureAtlas, pTextureX, pTextureY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pBitmapTextureAtlas,
			Context pContext, String pAssetPath, int pTextureX, int pTextureY, int pTileColumns, int pTileRows) {
		return createTiledFromAsset(pBitmapTextureAtlas, pContext.getAssets(), pAssetPath, pTextureX, pTextureY,
				pTileColumns, pTileRows);
	}

	/** Each tile is the image size divided by the columns and rows, rounded down. */
	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pBitmapTextureAtlas,
			AssetManager pAssetManager, String pAssetPath, int pTextureX, int pTextureY, int pTileColumns,
			int pTileRows) {
		final int[] size = addAsset(pBitmapTextureAtlas, pAssetManager, pAssetPath);
		return new TiledTextureRegion(pBitmapTextureAtlas, pTextureX, pTextureY, size[0] / pTileColumns,
				size[1] / pTileRows, pTileColumns, pTileRows);
	}

	private static int[] addAsset(BitmapTextureAtlas pBitmapTextureAtlas, AssetManager pAssetManager,
			String pAssetPath) {
		final String path = sAssetBasePath + pAssetPath;
		pBitmapTextureAtlas.addTextureAtlasSource(path);
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pAssetManager.open(path)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			Log.e(TAG, "Failed loading image asset: " + path, e);
			return new int[] { 0, 0 };
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			Log.e(TAG, "Could not read the size of image asset: " + path);
			return new int[] { 0, 0 };
		}
		return new int[] { options.outWidth, options.outHeight };
	}
}
