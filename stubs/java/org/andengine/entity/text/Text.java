// Stand-in for AndEngine's Text (written from the game's callers; draws nothing).
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Keeps its text; nothing is drawn, so the character capacity is not enforced. */
public class Text extends Entity {
	private String mText;

	public Text(float pX, float pY, Font pFont, CharSequence pText, int pCharactersMaximum,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mText = String.valueOf(pText);
	}

	/** The capacity is the length of the initial text. */
	public Text(float pX, float pY, Font pFont, CharSequence pText,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	public void setText(CharSequence pText) {
		mText = String.valueOf(pText);
	}
}
