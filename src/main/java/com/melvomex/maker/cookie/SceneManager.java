/*
 * Passes each requested scene straight to the engine it was constructed with, making it current.
 */
package com.melvomex.maker.cookie;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;

public class SceneManager {

	public Engine myEngine;
	
	public SceneManager(Engine engin)
	{
		 
		this.myEngine=engin;
		
	}

    public void setScene(Scene scene)
    {
		myEngine.setScene(scene);
    	
    }
      
}
