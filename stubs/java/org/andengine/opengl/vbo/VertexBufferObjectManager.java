// Stand-in for AndEngine's VertexBufferObjectManager (written from the game's callers; draws nothing).
package org.andengine.opengl.vbo;

/** Passed to every shape; there are no vertex buffers, so it holds nothing. */
public class VertexBufferObjectManager {
	public VertexBufferObjectManager() {
	}
}
