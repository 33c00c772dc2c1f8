package com.melvomex.maker.cookie;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * The eating screen: the plate picture taken with the cookie hidden (Settings.MainBg), with the
 * decorated cookie picture (Settings.EatingBg) over it, both scaled to the view. Each touch bites
 * a round piece out of the upper picture, so the plate shows through there.
 */
public class Panel extends View {
	static final String FOLDER = "/mnt/sdcard/TempCookiess/";
	Bitmap plate, cookie;
	public AlertDialog mainExitDialog;

	public Panel(final Activity cxt) {
		super(cxt);
		plate = BitmapFactory.decodeFile(FOLDER + "Cookie" + Settings.MainBg);
		cookie = BitmapFactory.decodeFile(FOLDER + "Cookie" + Settings.EatingBg)
				.copy(Bitmap.Config.ARGB_8888, true);
		mainExitDialog = new AlertDialog.Builder(cxt).setMessage("Go back to the main menu?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cxt.startActivity(new Intent(cxt, MainMenuActivity.class));
						cxt.finish();
					}
				}).setNegativeButton("No", null).create();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect view = new Rect(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(plate, null, view, null);
		canvas.drawBitmap(cookie, null, view, null);
	}

	/**
	 * A bite is a clear circle of a tenth of the picture's width, centred where the finger is.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			int cx = (int) (event.getX() * cookie.getWidth() / Math.max(getWidth(), 1));
			int cy = (int) (event.getY() * cookie.getHeight() / Math.max(getHeight(), 1));
			int r = cookie.getWidth() / 10;
			for (int y = Math.max(cy - r, 0); y <= Math.min(cy + r, cookie.getHeight() - 1); y++) {
				for (int x = Math.max(cx - r, 0); x <= Math.min(cx + r, cookie.getWidth() - 1); x++) {
					if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r) {
						cookie.setPixel(x, y, Color.TRANSPARENT);
					}
				}
			}
			invalidate();
		}
		return true;
	}
}
